package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's Wi-Fi connection as last read: 1 connected to a Wi-Fi network, 0 not.
 */
public class WifiStateHelper {
    /**
     * 0 until refresh() is first called; readers see the last refresh, not the live state.
     */
    private static int state;

    public static void refresh(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected active network of type Wi-Fi counts; a missing connectivity service
        // gives 0.
        state = info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static int getState() {
        return state;
    }
}
