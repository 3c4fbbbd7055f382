/*
 * Three helpers share untyped fields, and the constructor used decides which one an instance is: a
 * DispatchTask paired with a disk cache provider and options, a DiskCache entry editor, or a tab
 * builder for a TabLayout and ViewPager2. The methods cast the fields to the types their
 * constructor stored. commit and getFile therefore work only on an instance built from a DiskCache
 * and entry. populateTabs works only on the TabLayout form, whose adapter starts null, so it adds
 * no tabs until the adapter is assigned.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.File;
import java.io.IOException;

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

    public TabBinder(TabLayout tabLayout, ViewPager2 viewPager2, TabLayoutMediator.TabConfigurationStrategy unused) {
        holder = tabLayout;
        extra = viewPager2;
    }

    public TabBinder(DiskCache cache, CacheEntry entry) {
        adapter = cache;
        holder = entry;
        // An entry that is already readable needs no written flags. A new entry gets one flag per
        // value slot, recording which values this edit wrote.
        extra = entry.readable ? null : new boolean[cache.valueCount];
    }

    public void commit() throws IOException {
        DiskCache.completeEdit((DiskCache) adapter, this, false);
    }

    public File getFile() {
        // Locks the cache so that the ownership check, the flag write and the directory creation
        // cannot interleave with other edits on the same cache. Throws if another editor now owns
        // the entry.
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

    public void populateTabs() {
        TabLayout tabLayout = (TabLayout) holder;
        // Tabs are rebuilt from scratch on every call, one per adapter item.
        tabLayout.removeAllTabs();
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.adapter;
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                // Only positions 0 to 2 get titles. Any later tabs are added with no text.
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
                // Added without selecting them, so the selection is set once below instead of
                // jumping to each new tab.
                tabLayout.addTab(tab, false);
            }
            if (count > 0) {
                int lastIndex = tabLayout.getTabCount() - 1;
                // Clamps the pager's page to the last tab. Example: the pager on item 5 with 3
                // tabs selects tab 2, and selection is skipped when that tab is already selected.
                int clampedCurrent = Math.min(((ViewPager2) extra).getCurrentItem(), lastIndex);
                if (clampedCurrent != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(clampedCurrent));
                }
            }
        }
    }
}
