package unnamed;

import com.tormedor.rider.adapter.ChatSessionAdapter;
import com.tormedor.rider.bean.RiderOrderBean;

/** Row taps of a session list; mode 4 = MessageListActivity, whose row opens the order's chat. */
public final class MessageListState implements ChatSessionAdapter.OnSessionClickListener {
    public final int mode;
    public final Object host;

    public MessageListState(int mode, Object host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onSessionClick(RiderOrderBean session) {
        new ActionClickListener(this, session, 0).onClick(null);
    }
}
