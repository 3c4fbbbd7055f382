package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tormedor.rider.activity.RiderOrderDetailActivity;

/** 详情页沉浸式：返回、上报按钮让出状态栏高度，底部抽屉让出导航栏高度。 */
public final class DetailInsetsListener implements OnApplyWindowInsetsListener {
    public final RiderOrderDetailActivity activity;
    public final View back, report, sheet;
    public final int backTop, reportTop, reportEnd;
    public final BottomSheetBehavior behavior;

    public DetailInsetsListener(RiderOrderDetailActivity activity, View back, int backTop, View report, int reportTop,
                                int reportEnd, View sheet, BottomSheetBehavior behavior) {
        this.activity = activity;
        this.back = back;
        this.backTop = backTop;
        this.report = report;
        this.reportTop = reportTop;
        this.reportEnd = reportEnd;
        this.sheet = sheet;
        this.behavior = behavior;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) back.getLayoutParams();
        lp.topMargin = backTop + bars.top;
        back.setLayoutParams(lp);
        ViewGroup.MarginLayoutParams rp = (ViewGroup.MarginLayoutParams) report.getLayoutParams();
        rp.topMargin = reportTop + bars.top;
        rp.setMarginEnd(reportEnd + bars.right);
        report.setLayoutParams(rp);
        sheet.setPadding(sheet.getPaddingLeft(), sheet.getPaddingTop(), sheet.getPaddingRight(), bars.bottom);
        return insets;
    }
}
