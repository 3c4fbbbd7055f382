/*
 * Click handler whose context and data meanings depend on actionType. Type 0 opens a user chat for
 * an order from a message list row. Any other type shows the image at the given URL full screen
 * in a dialog over a detail activity.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormedor.rider.activity.ChatActivity;
import com.tormedor.rider.activity.MessageListActivity;
import com.tormedor.rider.activity.RiderOrderDetailActivity;
import com.tormedor.rider.bean.RiderOrderBean;

import java.io.Serializable;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionType;
    public final Object context;
    public final Serializable data;

    public ActionClickListener(Object context, Serializable data, int actionType) {
        this.actionType = actionType;
        this.context = context;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        Serializable imageUrl = this.data;
        Object context = this.context;
        switch (this.actionType) {
            case 0:
                // In type 0, context must be the message list's MessageListState and data a
                // RiderOrderBean; other values fail at the cast.
                RiderOrderBean order = (RiderOrderBean) imageUrl;
                MessageListState state = (MessageListState) context;
                if (state != null) {
                    Context activity = (MessageListActivity) state.host;
                    final int flag = MessageListActivity.DEFAULT_STATE;
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("chat_type", "user");
                    intent.putExtra("order_id", order.getOrderId());
                    // "用户" is used as the chat title when the order has no user name.
                    intent.putExtra("target_name", order.getUserName() != null ? order.getUserName() : "用户");
                    activity.startActivity(intent);
                }
                return;
            default:
                // Every type except 0 treats data as a URL string and context as a
                // RiderOrderDetailActivity.
                RiderOrderDetailActivity detailActivity = (RiderOrderDetailActivity) context;
                String url = (String) imageUrl;
                try {
                    FrameLayout container = new FrameLayout(detailActivity);
                    // -16777216 is 0xFF000000, opaque black, behind the image.
                    container.setBackgroundColor(-16777216);
                    ImageView imageView = new ImageView(detailActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // -1 is MATCH_PARENT for both sides, so the image fills the container and
                    // FIT_CENTER scales it to fit.
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    container.addView(imageView);

                    // If the Glide load throws, the error is ignored and the dialog still opens
                    // with an empty image.
                    try {
                        com.bumptech.glide.Glide.with(detailActivity).load(url).fitCenter().into(imageView);
                    } catch (Exception ignored) {

                    }
                    (new AlertDialog.Builder(detailActivity)).setView(container).setPositiveButton("关闭", null).show();
                    // Any other failure while building or showing the dialog is ignored, and then
                    // nothing appears.
                    return;
                } catch (Exception ignored) {
                }
        }

    }

}
