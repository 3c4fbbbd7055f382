package unnamed;

import android.webkit.PermissionRequest;

/** UI-thread task; mode 1 grants a WebView permission request (camera of the face check page). */
public final class UiTask implements Runnable {
    public final int mode;
    public final Object target;

    public UiTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 1: {
                PermissionRequest request = (PermissionRequest) target;
                request.grant(request.getResources());
                return;
            }
        }
    }
}
