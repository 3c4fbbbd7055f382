/*
 * Collection helpers. joinTo writes items between a prefix and a postfix, with separators between
 * them. plus concatenates a collection and an iterable into a new ArrayList. toList copies any
 * Iterable, returning the shared EmptyList for no elements, a singleton list for one, and an
 * ArrayList otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CollectionsKt extends CollectionsKtJVM {

    public static final void joinTo(final Collection<?> collection, final StringBuilder buffer, final CharSequence
            separator, final CharSequence prefix, final CharSequence postfix, final CharSequence expression, final
    Delimiter element) {
        try {
            ((Appendable)buffer).append(prefix);
            int count = 0;

            for (Object item : collection) {
                ++count;
                // count is raised before the test, so a separator precedes every item but the
                // first; items a and b with separator ", " give prefix + "a, b" + postfix.
                if (count > 1) {
                    ((Appendable)buffer).append(separator);
                }

                // Each item is formatted by CoordConverter.appendElement using the element
                // argument.
                CoordConverter.appendElement(buffer, item, element);
            }

            ((Appendable)buffer).append(postfix);
        } catch (Throwable throwable) {
            // Any failure, including an IOException from append, leaves unwrapped; sneakyThrow
            // never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    public static ArrayList plus(Collection collection, Iterable elements) {
        ArrayList result;

        // When elements has a known size, the capacity is presized to both sizes, so the two
        // addAll calls need no regrowth.
        if (elements instanceof Collection) {
            result = new ArrayList<>(collection.size() + ((Collection)elements).size());
            ((ArrayList<Object>) result).addAll(collection);
            ((ArrayList<Object>) result).addAll((Collection<Object>) elements);
        } else {
            // With a plain Iterable, the first collection is copied and the rest are appended by
            // iteration in addAllFrom.
            result = new ArrayList<>(collection);
            CollectionsKtJVM.addAllFrom(result, elements);
        }

        return result;
    }

    public static List toList(Iterable iterable) {
        boolean isCollection = iterable instanceof Collection;
        if (isCollection) {
            Collection collection = (Collection) iterable;
            // For size 1, a List is read by index and any other collection by its iterator.
            switch(collection.size()) {
                case 0:
                    return EmptyList.EMPTY;
                case 1:
                    return ArrayUtils.singletonList(iterable instanceof List
                            ? ((List) iterable).get(0) : collection.iterator().next());
                default:
                    return new ArrayList<>(collection);
            }
        }
        ArrayList result;
        if (isCollection) {
            result = new ArrayList<>((Collection) iterable);
        } else {
            // Iterables that are not collections are copied item by item, then given the same
            // empty or singleton forms by size.
            result = new ArrayList<>();
            for (Object item : iterable) {
                result.add(item);
            }
        }
        int size = result.size();
        switch (size) {
            case 0: {
                return EmptyList.EMPTY;
            }
            case 1: {
                return ArrayUtils.singletonList(result.get(0));
            }
            default: {
                return result;
            }
        }
    }

    // rethrows a checked exception (such as Appendable's IOException) without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
