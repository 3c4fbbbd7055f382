/*
 * Forwards touches that begin inside a view's bounds to a delegate view, and lets the gesture
 * drift up to the touch slop beyond those bounds. A down event records whether it landed in
 * bounds; move and up events follow that flag, and cancel forwards once and then clears it. Each
 * forwarded event is moved into the delegate's coordinates, or to its center when the point lies
 * outside delegateBounds, and then dispatched straight to the delegate.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {

    /**
     * delegate 是否触摸内部
     */
    public boolean touchInside;

    /**
     * Scaled touch slop in pixels, used to grow expandedBounds on every side.
     */
    public final int slop;

    //添加代理view的边界
    public final Rect bounds;

    //代理view的扩展边界
    public final Rect expandedBounds;

    //本次view边界
    public final Rect delegateBounds;

    public final View delegateView;


    public ExpandedTouchDelegate(Rect rect, Rect targetBound, View target) {
        super(rect, target);
        slop = ViewConfiguration.get(target.getContext()).getScaledTouchSlop();
        bounds = new Rect();
        expandedBounds = new Rect();
        delegateBounds = new Rect();
        bounds.set(rect);
        expandedBounds.set(rect);
        // A negative inset enlarges the rect: with slop 8, (100,100,200,200) becomes
        // (92,92,208,208).
        expandedBounds.inset(-slop, -slop);
        delegateBounds.set(targetBound);
        delegateView = target;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        boolean result = false;

        int x = (int) event.getX();

        int y = (int) event.getY();

        //add上代理view的范围检测
        boolean hasRange = true;

        // Other actions, such as a second pointer going down, leave result false and are not
        // forwarded.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //是否在内部
                //判断落点是否在原始view内部（代理view的原始边界）
                touchInside = bounds.contains(x, y);
                result = touchInside;
                break;
            case MotionEvent.ACTION_CANCEL:
                result = touchInside;
                touchInside = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                //允许落点超出原始view,不超过最大边界
                result = touchInside;
                // A point beyond the expanded area clears hasRange, which below sends it through
                // the offset translation instead of the center.
                if (result && !expandedBounds.contains(x, y)) {
                    hasRange = false;
                }
                break;
        }

        if (result) {
            if (!hasRange || delegateBounds.contains(x, y)) {
                //设置落点为代理view内部
                //将原始落点转换成代理view上的点
                event.setLocation(x - delegateBounds.left, y - delegateBounds.top);
            } else {
                //设置落点为代理view中点
                event.setLocation(delegateView.getWidth() / 2, delegateView.getHeight() / 2);
            }
            //直接分发给delegate view
            result = delegateView.dispatchTouchEvent(event);
        }

        return result;
    }
}
