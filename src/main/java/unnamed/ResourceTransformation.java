package unnamed;

import android.content.Context;

public interface ResourceTransformation extends SourceKey {
    /**
     * As a SourceKey, a transformation also takes part in keys. It returns the resource
     * transformed for this width and height.
     */
    Resource transform(Context context, Resource resource, int width, int height);
}
