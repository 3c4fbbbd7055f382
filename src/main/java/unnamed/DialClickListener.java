package unnamed;

import android.view.View;

import com.tormedor.rider.activity.ChatActivity;

/** Call buttons of the chat: mode 0 the user, 1 the shop; both open the dialer. */
public final class DialClickListener implements View.OnClickListener {
    public final ChatActivity activity;
    public final String phone;
    public final int mode;

    public DialClickListener(ChatActivity activity, String phone, int mode) {
        this.activity = activity;
        this.phone = phone;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        activity.dialPhone(phone);
    }
}
