package unnamed;

import android.view.View;

public interface ViewCommand {
    boolean closeDrawer(View view);
}
