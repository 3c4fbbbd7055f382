package unnamed;

/**
 * An adapter position kept in step when items are inserted or removed (StaggeredGridLayoutManager's
 * LazySpanLookup.FullSpanItem).
 */
public class PositionHolder {
    public int position;
}
