/*
 * Exposes each of the slider's values as a virtual accessibility node whose id is its index in
 * getValues(). Hit testing and node bounds both use the shared r rectangle, which is passed to q.u
 * for an index before it is read. Scroll actions move a value by a step built from q.N and the
 * span q.J - q.I, and set-progress actions write the value given. Both go through q.s, and only
 * when it returns true do they call q.v, redraw and report a virtual-view change.
 */
package com.google.android.material.slider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.SeekBar;

import com.tormedor.rider.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccessibilityActionInfo;
import unnamed.ChipVirtualViewHelper;
import unnamed.FontApplier;

/**
 * An accessibility helper for {@link BaseSlider}
 */
public final class d extends ChipVirtualViewHelper {

    public final Rect r = new Rect();
    public final BaseSlider q;

    public d(BaseSlider slider) {
        super(slider);
        this.q = slider;
    }

    @Override
    public final int getVirtualViewAt(float x, float y) {
        for (int i = 0; i < q.getValues().size(); i++) {
            Rect hitRect = this.r;
            q.u(i, hitRect);
            // Coordinates are truncated to int, so x = 10.9 is tested as 10; the first matching
            // index wins, and -1 means no index matched.
            if (hitRect.contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void getVisibleVirtualViews(ArrayList arrayList) {
        for (int i = 0; i < q.getValues().size(); i++) {
            // Every value index is reported as visible, in ascending order.
            arrayList.add(i);
        }
    }

    @Override
    public final boolean performActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        if (!q.isEnabled()) {
            return false;
        }
        // 4096 and 8192 are the platform's scroll-forward and scroll-backward action ids.
        if (action == 4096 || action == 8192) {
            float f = q.N;
            // A zero q.N is replaced by 1, so the step is never zero.
            if (f == 0.0f) {
                f = 1.0f;
            }
            float ratio = (q.J - q.I) / f;
            // Example: f = 0.5 and a span of 100 give 200, which is over 20, so the step is 0.5 *
            // round(200 / 20) = 5; with f = 1 and a span of 10 the ratio is 10, at most 20, so the
            // step stays 1.
            ratio = ratio <= 20.0f ? f : f * ((float) Math.round(ratio / 20.0f));
            if (action == 8192) {
                ratio = -ratio;
            }
            // A true q.j() flips the sign a second time, so each action then moves the value the
            // other way.
            if (q.j()) {
                ratio = -ratio;
            }

            BaseSlider slider2 = q;
            if (slider2.s(virtualViewId, FontApplier.clamp((Float) slider2.getValues().get(virtualViewId) + ratio,
                    slider2.getValueFrom(), slider2.getValueTo()))) {
                q.v();
                q.postInvalidate();
                notifyVirtualViewChanged(virtualViewId);
                return true;
            }
        } else if (action == android.R.id.accessibilityActionSetProgress
                && arguments != null
                && arguments.containsKey("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")) {
            float value = arguments.getFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE");
            int style = BaseSlider.i0;

            if (q.s(virtualViewId, value)) {
                q.v();
                q.postInvalidate();
                notifyVirtualViewChanged(virtualViewId);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void populateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        AccessibilityNodeInfo info = node.unwrap();
        node.addAction(AccessibilityActionInfo.ACTION_SET_PROGRESS);
        List values = q.getValues();
        float value = (float) values.get(virtualViewId);
        float valueFrom = q.getValueFrom();
        float valueTo = q.getValueTo();
        if (q.isEnabled()) {
            // Decrease and increase are offered only while the slider is enabled, and only when
            // the value is not already at valueFrom or valueTo respectively.
            if (value > valueFrom) {
                node.addAction(8192);
            }
            if (value < valueTo) {
                node.addAction(4096);
            }
        }
        info.setRangeInfo(AccessibilityNodeInfo.RangeInfo.obtain(AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, valueFrom, valueTo, value));
        node.setClassName(SeekBar.class.getName());
        StringBuilder stringBuilder = new StringBuilder();
        if (q.getContentDescription() != null) {
            stringBuilder.append(q.getContentDescription()).append(",");
        }

        String accessibilityValue = q.e((float) values.get(virtualViewId));
        String rangeLabelFormatted;
        // With several values, the last index is announced as the range end and index 0 as the
        // range start, while any middle index gets an empty label; a single value uses the plain
        // value label.
        if (values.size() > 1) {
            if (virtualViewId == q.getValues().size() - 1) {
                rangeLabelFormatted = q.getContext().getString(R.string.material_slider_range_end);
            } else {
                rangeLabelFormatted = virtualViewId == 0 ? q.getContext().getString(R.string.material_slider_range_start) : "";
            }
        } else {
            rangeLabelFormatted = q.getContext().getString(R.string.material_slider_value);
        }

        stringBuilder.append(rangeLabelFormatted + ", " + accessibilityValue);
        node.setContentDescription(stringBuilder.toString());

        Rect rect = r;
        q.u(virtualViewId, rect);
        info.setBoundsInParent(rect);
    }
}
