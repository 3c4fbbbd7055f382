package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference to an active resource; a cacheable one keeps its resource so it can be cached
 * again once the reference is cleared.
 */
public final class ResourceWeakReference extends WeakReference {
    public final Key key;
    public final boolean cacheable;
    public Resource resource;

    public ResourceWeakReference(Key key, EngineResource engineResource, ReferenceQueue queue) {
        super(engineResource, queue);
        this.key = key;
        this.cacheable = engineResource.cacheable;
        this.resource = engineResource.cacheable ? engineResource.resource : null;
    }
}
