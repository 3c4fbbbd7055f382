package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.tormedor.rider.activity.RiderHomeActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The fields hold different types depending on the constructor used, and each method casts them
 * back to those types.
 */
public final class TabBinder {

    public Object adapter;

    public boolean dirty;

    public final Object extra;

    public final Object holder;

    public TabBinder(DiskCacheProvider diskCache, CacheOptions options) {
        adapter = new DispatchTask(1, this);
        extra = diskCache;
        holder = options;
    }

    public TabBinder(TabLayout tabLayout, ViewPager2 viewPager2, TabConfigCallback unused) {
        holder = tabLayout;
        extra = viewPager2;
    }

    public TabBinder(DiskCache cache, CacheEntry entry) {
        adapter = cache;
        holder = entry;
        // Per-value written flags are kept only for entries that are not yet readable; otherwise
        // extra is null.
        extra = entry.readable ? null : new boolean[cache.valueCount];
    }

    public void commit() throws IOException {
        DiskCache.completeEdit((DiskCache) adapter, this, false);
    }

    public File getFile() {
        // Only the entry's current editor may take the file; any other caller gets
        // IllegalStateException.
        synchronized ((DiskCache) adapter) {
            CacheEntry entry = (CacheEntry) holder;
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            if (!entry.readable) {
                ((boolean[]) extra)[0] = true;
            }
            File file = entry.dirtyFiles[0];
            ((DiskCache) adapter).directory.mkdirs();
            return file;
        }
    }

    /**
     * Clears the tabs and adds one per adapter item. Only the first three get labels, and a null
     * adapter leaves the tabs cleared.
     */
    public void populateTabs() {
        TabLayout tabLayout = (TabLayout) holder;
        tabLayout.f();
        ArrayList<TabEntry> tabs = tabLayout.b;
        ListAdapterBase adapter = (ListAdapterBase) this.adapter;
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                TabEntry tab = tabLayout.e();
                int position = RiderHomeActivity.UNSET_FLAG;
                switch (i) {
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

                // Append the tab and renumber the tabs that follow it.
                int index = tabs.size();
                // A tab from another TabLayout aborts the rest of the loop; tabs already added
                // stay in place.
                if (tab.parent != tabLayout) {
                    ErrorUtils.fail("Tab belongs to a different TabLayout.");
                    return;
                }
                tab.position = index;
                tabs.add(index, tab);
                int size = tabs.size();
                int selected = -1;
                // Only tabs after the insertion point are renumbered. a becomes the new index of
                // the previously selected tab among them, or -1.
                for (int j = index + 1; j < size; j++) {
                    if (tabs.get(j).position == tabLayout.a) {
                        selected = j;
                    }
                    tabs.get(j).position = j;
                }
                tabLayout.a = selected;
                TabItemView view = tab.view;
                view.setSelected(false);
                view.setActivated(false);
                ViewGroup strip = tabLayout.d;
                int viewIndex = tab.position;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -1);
                // When B is 1 and y is 0, tabs split the width equally (width 0, weight 1);
                // otherwise they wrap their content.
                if (tabLayout.B == 1 && tabLayout.y == 0) {
                    params.width = 0;
                    params.weight = 1.0f;
                } else {
                    params.width = -2;
                    params.weight = 0.0f;
                }
                strip.addView(view, viewIndex, params);
            }
            if (count > 0) {
                int lastIndex = tabLayout.getTabCount() - 1;
                // Selects the pager's current page, clamped to the last tab. For example, page 5
                // with 3 tabs selects tab 2.
                int clampedCurrent = Math.min(((ViewPager2) extra).getCurrentItem(), lastIndex);
                if (clampedCurrent != tabLayout.getSelectedTabPosition()) {
                    TabEntry target = (clampedCurrent >= 0 && clampedCurrent < tabLayout.getTabCount()) ? tabs.get(clampedCurrent) : null;
                    tabLayout.g(target, true);
                }
            }
        }
    }
}
