/*
 * Carries references to the views of one order row in a RecyclerView, as public fields for binding
 * code to read and set.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** View holder for an order list item. */
public final class OrderViewHolder2 extends RecyclerView.ViewHolder {

    // ─── Fields ──────────────────────────────────────────────────────────────
    public TextView timeText;
    public TextView noteText;
    public TextView priceText;
    public TextView amountText;
    public TextView titleText;
    /**
     * The five divider fields are typed as plain View, so they accept any view from the row
     * layout.
     */
    public View dividerTop;
    public View dividerBottom;
    public View dividerLeft;
    /**
     * Eight numbered row containers; in this class only their numbers set them apart.
     */
    public LinearLayout rowContainer1;
    public LinearLayout rowContainer2;
    public LinearLayout rowContainer3;
    public LinearLayout rowContainer4;
    public LinearLayout rowContainer5;
    public LinearLayout rowContainer6;
    public LinearLayout rowContainer7;
    public LinearLayout rowContainer8;
    public TextView customerNameText;
    public TextView customerPhoneText;
    public View dividerRight;
    public View dividerMiddle;
    public TextView distanceText;
    public TextView remarkText;
    public LinearLayout footerLayout;
    public ImageView statusImage;
    public ImageView avatarImage;
    public Button actionButton;
    public RelativeLayout headerLayout;
    public TextView orderIdText;
    public TextView preferenceText;
    public TextView pickupTimeText;
    public TextView customerNoticeText;
    public TextView quantityBadgeText;
    public LinearLayout actionLayout;
    public TextView statusText;
    public TextView addressText;
    public TextView nameText;
    public TextView phoneText;
    public TextView countText;
    public TextView pickupText;
    public TextView tagText;
    public TextView deliveryText;

    /**
     * Only hands itemView to RecyclerView.ViewHolder; no view lookups happen here, so every field
     * starts null and must be assigned before use.
     */
    public OrderViewHolder2(View itemView) {
        super(itemView);
    }
}
