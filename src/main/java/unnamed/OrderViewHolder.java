/*
 * RecyclerView holder with six text views for one row; the constructor leaves them null until
 * assigned elsewhere.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public final class OrderViewHolder extends RecyclerView.ViewHolder {
    public TextView addressView;
    public TextView nameView;
    public TextView phoneView;
    public TextView priceView;
    public TextView statusView;
    public TextView timeView;

    public OrderViewHolder(View itemView) {
        super(itemView);
    }
}
