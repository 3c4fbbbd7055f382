package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tormedor.rider.fragment.RiderHomeFragment;

/**
 * mode 1：首页左边缘右滑打开侧边菜单。
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final int mode;
    public final RiderHomeFragment fragment;

    public ViewTouchListener(int mode, RiderHomeFragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        RiderHomeFragment f = this.fragment;
        float edge = 24 * v.getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                f.touchStartX = event.getX();
                f.touchStartY = event.getY();
                f.touchMoved = false;
                return !f.sideMenuOpen && f.touchStartX <= edge;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - f.touchStartX;
                if (!f.touchMoved && !f.sideMenuOpen && f.touchStartX <= edge && dx > edge * 2
                        && dx > Math.abs(event.getY() - f.touchStartY)) {
                    f.touchMoved = true;
                    f.toggleSideMenu();
                }
                return f.touchMoved;
            default:
                return false;
        }
    }
}
