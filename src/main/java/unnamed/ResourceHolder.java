package unnamed;

import com.bumptech.glide.load.engine.Resource;

/**
 * A Glide resource wrapping another value, which ThrowHelper.transform hands on unwrapped.
 */
public class ResourceHolder implements Resource {
    public Object wrapped;

    @Override
    public Class getResourceClass() {
        return wrapped.getClass();
    }

    @Override
    public Object get() {
        return wrapped;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
