/*
 * Connects activities to lifecycle dispatch. One method forwards an event to an activity's
 * lifecycle when the activity provides one. The other installs the reporting fragment once per
 * activity, and on newer API levels also registers activity callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public abstract class LifecycleHelper {

    public static void addLifecycleObserver(Activity activity, LifecycleEvent event) {
        // Activities that do not implement LifecycleHost, or that return a null lifecycle,
        // silently ignore the event.
        if (activity instanceof LifecycleHost) {
            androidx.lifecycle.a lifecycle = ((LifecycleHost) activity).lifecycle();
            if (lifecycle != null) {
                lifecycle.d(event);
            }
        }
    }

    public static void initReportFragment(Activity activity) {
        // On API 29 and above, activity lifecycle callbacks are registered in addition to adding
        // the fragment.
        if (Build.VERSION.SDK_INT >= 29) {
            activity.registerActivityLifecycleCallbacks(new LifecycleReportFragment.ActivityCallbacks());
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // 每个 Activity 只添加一次
        if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            LifecycleReportFragment reportFragment = new LifecycleReportFragment(0);
            fragmentManager.beginTransaction().add(reportFragment, "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Running pending transactions immediately makes the fragment findable by tag at once,
            // so a second call does not add another one.
            fragmentManager.executePendingTransactions();
        }
    }
}
