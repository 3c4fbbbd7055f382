package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the plain screens (2 income, 3 legal document, 4 legal list, 6 message list,
 * 8 pay page): each closes its activity.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int mode;
    public final Activity activity;

    public BackClickListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
