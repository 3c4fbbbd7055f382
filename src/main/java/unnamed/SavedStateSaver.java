/*
 * Builds the saved-state Bundle for a registry, using a state map that is created lazily from the
 * activity through a supplier. saveState copies any previously stored bundle first, and when the
 * lazily built map is empty it clears restored and returns that copy.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.Iterator;
import java.util.Map;

public final class SavedStateSaver implements SavedStateProvider {
    public boolean restored;
    public final StateRegistry registry;
    public Bundle savedBundle;
    public final LazyValue lazyState;

    public SavedStateSaver(StateRegistry registry, FragmentActivity activity) {
        // The call to getClass throws on a null registry, so construction fails immediately
        // instead of at the first save.
        registry.getClass();
        this.registry = registry;
        IndexedSupplier supplier = new IndexedSupplier(3, activity);
        this.lazyState = new LazyValue(supplier);
    }

    @Override // unnamed.SavedStateProvider
    public final Bundle saveState() {
        Bundle outState = new Bundle();
        // Keys from an earlier savedBundle go into the output first, so they are preserved even
        // when nothing new is added.
        Bundle bundle = this.savedBundle;
        if (bundle != null) {
            outState.putAll(bundle);
        }
        Iterator iterator = ((OrderedMapHolder) this.lazyState.getValue()).entries.entrySet().iterator();
        if (!iterator.hasNext()) {
            this.restored = false;
            return outState;
        }
        Map.Entry entry = (Map.Entry) iterator.next();
        String key = (String) entry.getKey();
        entry.getValue().getClass();
        ThrowHelper.throwClassCast();
        return null;
    }
}
