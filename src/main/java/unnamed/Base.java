/*
 * Abstract type that adds no members and inherits BaseQueue unchanged.
 */
package unnamed;

public abstract class Base extends BaseQueue {
}
