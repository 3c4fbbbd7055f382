package unnamed;

import java.util.HashMap;

/**
 * Retained fragments by who, as the kind-13 fragment store drops them.
 */
public final class FragmentStateViewModel {
    public final HashMap retainedFragments = new HashMap();

    public void removeRetainedFragment(BaseFragment fragment) {
        retainedFragments.remove(androidx.fragment.app.a.who(fragment));
    }
}
