/*
 * The app's fragment base. Subclasses build their view in onCreateView(inflater, container) and
 * wire it in onViewCreated(root); the short names I/H/g/m/M are requireContext, requireActivity,
 * getActivity, isAdded and startActivity, and the result starts take the request code first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    public void onViewCreated(View view) {
    }

    public final Context I() { return requireContext(); }

    public final FragmentActivity H() { return requireActivity(); }

    public final FragmentActivity g() { return getActivity(); }

    public final boolean m() { return isAdded(); }

    public final void M(Intent intent) { startActivity(intent); }

    public final Context getHostContext() { return requireContext(); }

    public final void startActivityForResult(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }

    public final void startForResult(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }
}
