package unnamed;

import com.tormedor.rider.activity.ChatActivity;
import com.tormedor.rider.activity.CompletedOrdersActivity;
import com.tormedor.rider.fragment.WalletFragment;

/**
 * Self-reposting poll, mode picks the screen: 5 reloads a chat every 3 s while it is shown, 6
 * reloads the completed orders every 60 s, 25 syncs the wallet deposit every 3 s until pollCount
 * runs out or the deposit callback stops the polling.
 */
public final class ChatPollTask implements Runnable {
    public final int mode;
    public final Object target;

    public ChatPollTask(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 5: {
                ChatActivity activity = (ChatActivity) target;
                if (!activity.polling) return;
                activity.loadChatHistory();
                activity.pollHandler.postDelayed(this, 3000);
                return;
            }
            case 6: {
                CompletedOrdersActivity activity = (CompletedOrdersActivity) target;
                activity.loadOrders();
                activity.handler.postDelayed(this, 60_000);
                return;
            }
            case 25: {
                WalletFragment fragment = (WalletFragment) target;
                if (!fragment.polling || fragment.pollCount <= 0) {
                    fragment.polling = false;
                    return;
                }
                fragment.pollCount--;
                fragment.refreshDeposit();
                fragment.mainHandler.postDelayed(this, 3000);
                return;
            }
        }
    }
}
