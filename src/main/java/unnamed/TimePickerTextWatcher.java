/*
 * Shared text watcher whose field code chooses the target. Codes 0 and 1 parse the text into the
 * minute or hour of the picker's ClockTime. Any other code treats the target as an EndIconLayout
 * and forwards after-change notifications to its controller; code 2 also forwards before-change
 * notifications.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;

// 时间输入框的文本监听：0 为分钟，1 为小时，其余转发给 EndIconLayout 的控制器
public final class TimePickerTextWatcher extends SimpleTextWatcher {
    public final int field;
    public final Object target;

    public TimePickerTextWatcher(int field, Object target) {
        this.field = field;
        this.target = target;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
        switch (field) {
            case 0:
                ClockTime clockTime = ((com.google.android.material.timepicker.h) target).b;
                try {
                    // Minutes wrap modulo 60, so "75" stores 15 and empty text stores 0;
                    // non-numeric text such as "1a" leaves the previous minute unchanged.
                    clockTime.minute = TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()) % 60;
                    return;
                } catch (NumberFormatException ignored) {
                    return;
                }
            case 1:
                ClockTime hourTime = ((com.google.android.material.timepicker.h) target).b;
                try {
                    if (TextUtils.isEmpty(s)) {
                        // Empty hour input resets the hour to 0; any range handling of values such
                        // as 25 is up to setHour.
                        hourTime.setHour(0);
                        return;
                    } else {
                        hourTime.setHour(Integer.parseInt(s.toString()));
                        return;
                    }
                } catch (NumberFormatException ignored) {
                    return;
                }
            default:
                ((EndIconLayout) target).getController().afterTextChanged();
                return;
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (field) {
            // Only code 2 reacts before a change; the clock fields need only the final text.
            case 2:
                ((EndIconLayout) target).getController().beforeTextChanged();
                break;
        }
    }
}
