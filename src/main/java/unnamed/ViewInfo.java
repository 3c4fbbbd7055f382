package unnamed;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;

/**
 * A view holder's animation record (RecyclerView's ViewInfoStore.InfoRecord): flag bits 1, 4 (pre info) and 8
 * (post info); records come from and go back to a pool of 20.
 */
public class ViewInfo {
    public static final Pools.SimplePool<ViewInfo> pool = new Pools.SimplePool<>(20);
    public int flags;
    public ItemHolderInfo preInfo;
    public ItemHolderInfo postInfo;

    public static ViewInfo obtain() {
        ViewInfo info = pool.acquire();
        return info == null ? new ViewInfo() : info;
    }
}
