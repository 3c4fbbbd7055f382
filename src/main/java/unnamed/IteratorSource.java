package unnamed;

import java.util.Iterator;
import java.util.List;

/** 容器类 | Container with an iterator interface */
public final class IteratorSource implements IteratorProvider {

    // ─── Fields ──────────────────────────────────────────────────────────────
    // mode 0 wraps a List, any other mode wraps an Iterator
    public final int mode;
    public final Object source;

    public IteratorSource(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    /**
     * Mode 0 returns a fresh iterator from the List on every call. Other modes hand back the same
     * stored Iterator each time, so callers share its position.
     */
    @Override
    public final Iterator iterator() {
        switch (this.mode) {
            case 0:
                return ((List) this.source).iterator();
            default:
                return (Iterator) this.source;
        }
    }
}
