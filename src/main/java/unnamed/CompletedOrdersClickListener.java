package unnamed;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.tormedor.rider.activity.CompletedOrdersActivity;

import java.util.Calendar;

/**
 * Completed orders controls: 0 back, 1 today, 2 pick a day (DatePicker, its result comes back to
 * onDateSet), 3 pick one of the last 12 months (DialogClickListener type 0 applies it).
 */
public final class CompletedOrdersClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    public final CompletedOrdersActivity activity;
    public final int mode;

    public CompletedOrdersClickListener(CompletedOrdersActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.filterMode = 0;
                activity.loadOrders();
                return;
            case 2: {
                Calendar c = activity.calendar;
                new DatePickerDialog(activity, this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                return;
            }
            case 3: {
                Calendar[] months = new Calendar[12];
                String[] labels = new String[12];
                for (int i = 0; i < 12; i++) {
                    months[i] = Calendar.getInstance();
                    months[i].set(Calendar.DAY_OF_MONTH, 1);
                    months[i].add(Calendar.MONTH, -i);
                    labels[i] = CompletedOrdersActivity.formatDate("yyyy年M月", months[i]);
                }
                new AlertDialog.Builder(activity).setTitle("选择月份").setItems(labels, new DialogClickListener(activity, 0, months)).show();
                return;
            }
        }
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        activity.calendar.set(year, month, dayOfMonth);
        activity.filterMode = 1;
        activity.loadOrders();
    }
}
