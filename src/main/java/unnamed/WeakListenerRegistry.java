/*
 * Keeps listeners in sets grouped by an int filter and holds them through weak references.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public final class WeakListenerRegistry {
    public HashMap listeners;

    /**
     * The listeners map must be assigned before the first call.
     */
    public final void addListener(int filter, RegistryListener listener) {
        HashMap hashMap = this.listeners;
        HashSet hashSet = (HashSet) hashMap.get(filter);
        if (hashSet == null) {
            hashSet = new HashSet();
            hashMap.put(filter, hashSet);
        }
        // WeakReference compares by identity, so adding the same listener twice stores two
        // entries.
        hashSet.add(new WeakReference(listener));
    }
}
