/*
 * Glide transformation that scales a bitmap uniformly until it covers the requested size, centers
 * it and crops the overflow into a pooled bitmap. All instances are equal and share one hash and
 * one disk cache key.
 */
package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterCrop extends BitmapTransformation {

    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(SourceKey.CHARSET);

    @Override
    public final Bitmap transformBitmap(BitmapPool bitmapPool, Bitmap bitmap, int width, int height) {
        Bitmap next;
        Paint paint = BitmapUtils.DEFAULT_PAINT;
        // Same size needs no work, so the input itself is returned and no pooled bitmap is taken.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        float dx = 0.0f;
        float scale;
        float dy = 0.0f;
        Matrix matrix = new Matrix();
        // Cross-multiplied aspect check: a 200x100 bitmap into 100x100 gives 20000 > 10000, so
        // height decides, scale is 1.0 and dx = (100 - 200) * 0.5 = -50, cutting 50 pixels per
        // side.
        if (bitmap.getWidth() * height > width * bitmap.getHeight()) {
            scale = (float) height / bitmap.getHeight();
            dx = (width - (bitmap.getWidth() * scale)) * 0.5f;
        } else {
            scale = (float) width / bitmap.getWidth();
            dy = (height - (bitmap.getHeight() * scale)) * 0.5f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
        next = bitmapPool.obtain(width, height, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
        next.setHasAlpha(bitmap.hasAlpha());
        BitmapUtils.drawBitmap(bitmap, next, matrix);
        return next;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CenterCrop;
    }

    @Override
    public final int hashCode() {
        return -599754482;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
