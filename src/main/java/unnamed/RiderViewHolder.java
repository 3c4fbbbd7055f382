/*
 * Row holder with six text view slots. The constructor only passes the row view up, so the slots
 * stay null until something assigns them.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class RiderViewHolder extends RecyclerView.ViewHolder {

    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;
    public TextView text5;
    public TextView text6;

    public RiderViewHolder(View itemView) {
        super(itemView);
    }
}
