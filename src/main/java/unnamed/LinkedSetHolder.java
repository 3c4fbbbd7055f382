/*
 * Abstract BaseFragment holding one insertion-ordered set, items, for subclasses.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class LinkedSetHolder extends BaseFragment {

    public final LinkedHashSet items = new LinkedHashSet();
}
