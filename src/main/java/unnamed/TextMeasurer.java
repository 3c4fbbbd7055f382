/*
 * Holds a TextPaint preset to text size 10, plus a static per-thread slot, measureCache, that all
 * instances share.
 */
package unnamed;

import android.text.TextPaint;

public final class TextMeasurer {
    public final TextPaint paint = new TextPaint();
    public static final ThreadLocal measureCache = new ThreadLocal();

    public TextMeasurer() {
        paint.setTextSize(10.0f);
    }
}
