/*
 * A final subclass of PrototypeFactory that adds no members, so it behaves exactly like its parent
 * but cannot be extended further.
 */
package unnamed;

public final class FallbackFactory extends PrototypeFactory {
}
