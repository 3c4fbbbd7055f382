package unnamed;

/**
 * What a kind-0 Dispatcher is built around; Dispatcher keeps it in extra.
 */
public interface DispatchTarget {
}
