/*
 * Marker interface with no members of its own; a type opts in by implementing it.
 */
package unnamed;

public interface TaggedCallback extends BaseMarker {
}
