package unnamed;

import com.bumptech.glide.load.engine.Resource;

/**
 * Turns one Glide resource into another (ThrowHelper unwraps a ResourceHolder into its value).
 */
public interface Transformation {
    Resource transform(Resource resource);
}
