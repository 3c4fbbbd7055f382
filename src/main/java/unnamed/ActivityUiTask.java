package unnamed;

import android.webkit.WebView;

/** Posted UI task by mode; mode 4 loads the online legal document into its WebView. */
public final class ActivityUiTask implements Runnable {
    public final Object target;
    public final int mode;
    public final Object payload;

    public ActivityUiTask(Object target, int mode, Object payload) {
        this.target = target;
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 4:
                ((WebView) target).loadUrl((String) payload);
                return;
        }
    }
}
