package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The Alipay SDK H5 page's local resource cache: URL (without query) to file name under rootDir.
 */
public class ResourceCache {
    public boolean enabled;
    public String rootDir;
    public Map fileMap = new HashMap();

    public boolean isEnabled() {
        return enabled;
    }
}
