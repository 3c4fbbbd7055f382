package unnamed;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/** Tab labels of the order pager (RiderHomeActivity): 新任务 / 待取货 / 配送中. */
public final class Logger implements TabLayoutMediator.TabConfigurationStrategy {

    @Override
    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
        switch (position) {
            case 0:
                tab.setText("新任务");
                break;
            case 1:
                tab.setText("待取货");
                break;
            case 2:
                tab.setText("配送中");
                break;
        }
    }
}
