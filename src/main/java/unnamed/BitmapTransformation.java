/*
 * Adapts Glide's resource transformation to subclasses that work on plain Bitmaps. transform
 * checks the requested size and replaces Integer.MIN_VALUE with the source bitmap's own width or
 * height. It then calls transformBitmap with Glide's bitmap pool and wraps the result in a new
 * pooled BitmapResource. If the subclass returns the same bitmap, the incoming resource is
 * returned instead.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.engine.Resource;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransformation implements ResourceTransformation {


    @Override
    public final Resource transform(
            Context context,
            Resource resource,
            int outWidth,
            int outHeight
    ) {
        // Both sizes must pass isValidDimensions, or the call throws before the bitmap pool is fetched.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: "
                    + outWidth + " or height: "
                    + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Bitmap toTransform = (Bitmap) resource.get();
        // Integer.MIN_VALUE requests the bitmap's original size
        int bitmapWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;

        int bitmapHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;

        Bitmap transformed = transformBitmap(bitmapPool, toTransform, bitmapWidth, bitmapHeight);

        final Resource result;

        // An equal bitmap means nothing changed, so the original resource is reused and no second
        // resource is made for the same bitmap.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, bitmapPool);
        }

        return result;
    }


    /**
     * Implementations may take reusable bitmaps from the pool; returning toTransform itself makes
     * transform hand back the caller's own resource.
     */
    public abstract Bitmap transformBitmap(
            BitmapPool pool,
            Bitmap toTransform,
            int outWidth,
            int outHeight
    );
}
