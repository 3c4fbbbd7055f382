/*
 * Forwards connectivity changes to app code. With which 0, the target Context goes to
 * ContextNetworkHelper when a network appears. With any other value, a NetworkRefreshTask carrying
 * true (available) or false (lost) is posted to the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.bumptech.glide.util.Util;

/**
 * which == 0: 网络可用时交给 ContextNetworkHelper 处理
 * 其他: 网络可用/断开时在主线程投递 NetworkRefreshTask
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final Object target;
    public final int which;

    public NetworkStateCallback(int which, Object target) {
        this.which = which;
        this.target = target;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (which) {
            case 0:
                Context c = (Context) target;
                ContextNetworkHelper.onNetworkAvailable(c);
                break;
            default:
                NetworkRefreshTask refreshTask = new NetworkRefreshTask(this, true);
                // Posting moves the refresh off the connectivity callback thread and onto the main
                // thread.
                Util.postOnUiThread(refreshTask);
                break;
        }
    }

    @Override
    public void onLost(Network network) {
        // Loss is forwarded only for which 1, and every other value gets the default handling, so
        // a value like 2 reports availability but never loss.
        switch (which) {
            case 1:
                NetworkRefreshTask refreshTask = new NetworkRefreshTask(this, false);
                Util.postOnUiThread(refreshTask);
                break;
            default:
                super.onLost(network);
        }
    }
}
