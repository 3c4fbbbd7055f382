package androidx.fragment.app;

import unnamed.BaseFragment;

/**
 * A fragment's state manager as the kind-13 fragment store of MultiRoleHolder keeps it: c is the
 * fragment. The statics read Fragment state that only this package can reach.
 */
public final class a {
    public BaseFragment c;

    public static String who(Fragment fragment) {
        return fragment.mWho;
    }

    public static void setAdded(Fragment fragment) {
        fragment.mAdded = true;
    }

    public static BaseFragment findChildByWho(Fragment fragment, String who) {
        return (BaseFragment) fragment.mChildFragmentManager.findFragmentByWho(who);
    }
}
