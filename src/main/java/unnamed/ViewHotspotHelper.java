package unnamed;

import android.view.View;

public abstract class ViewHotspotHelper {

    /**
     * @param type 视图
     * @param left 距离左
     * @param top 距离上
     */
    public static void setHotspot(View type, float left, float top) {
        // left and top are in the view's own coordinates; this call needs API 21.
        type.drawableHotspotChanged(left, top);
    }
}
