/*
 * Holds a single resource id in a shared static array.
 */
package unnamed;

public abstract class ResourceIds {
    public static final int[] resourceIds = {2130904068};
}
