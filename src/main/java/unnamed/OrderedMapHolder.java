package unnamed;

import java.util.LinkedHashMap;

/**
 * entries keeps insertion order because it is a LinkedHashMap.
 */
public final class OrderedMapHolder extends BaseMap {


    /**
     * 键值对
     */
    public final LinkedHashMap entries = new LinkedHashMap();

}
