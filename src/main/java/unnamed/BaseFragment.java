/*
 * The app's fragment base. Subclasses build their view in onCreateView(inflater, container) and
 * wire it in onViewCreated(root); the result starts take the request code first.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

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

    public final Context getHostContext() { return requireContext(); }

    public final void startActivityForResult(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }

    public final void startForResult(int requestCode, Intent intent) {
        startActivityForResult(intent, requestCode);
    }
}
