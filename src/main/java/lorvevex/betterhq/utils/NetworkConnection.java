/*
 * Each isOnline call asks the ConnectivityManager afresh; apart from the context, no state is kept
 * between calls.
 */
package lorvevex.betterhq.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkConnection {

    private final Context context;

    public NetworkConnection(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as offline. A
        // network that is still connecting also counts as offline.
        return info != null && info.isConnected();
    }
}
