/*
 * A Glide Key that also transforms a resource to a requested width and height.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;

import com.bumptech.glide.load.Key;

public interface ResourceTransformation extends Key {
    Resource transform(Context context, Resource resource, int width, int height);
}
