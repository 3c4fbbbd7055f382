/*
 * Holds one shared DefaultFactory instance, created when the class initializes.
 */
package unnamed;

public abstract class SharedDefaults {
    public static final DefaultFactory DEFAULT = new DefaultFactory();
}
