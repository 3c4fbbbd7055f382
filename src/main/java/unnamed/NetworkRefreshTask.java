package unnamed;

import com.bumptech.glide.manager.ConnectivityMonitor;

/**
 * Tells the Glide connectivity listener held by a NetworkStateCallback that the network came (true) or went
 * (false); posted to the main thread.
 */
public class NetworkRefreshTask implements Runnable {
    public final NetworkStateCallback callback;
    public final boolean connected;

    public NetworkRefreshTask(NetworkStateCallback callback, boolean connected) {
        this.callback = callback;
        this.connected = connected;
    }

    @Override
    public void run() {
        ((ConnectivityMonitor.ConnectivityListener) callback.target).onConnectivityChanged(connected);
    }
}
