// Stand-in for the Android support library class android.support.v4.content.LocalBroadcastManager (not served by Maven
// Central): written from its callers in this app; broadcasts inside the app, delivered on the main looper.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registering a receiver again replaces its earlier filter in this stub, whereas the
        // support library keeps every filter it was given.
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean any = false;
        for (final Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            // Only the action is matched here, unlike the support library, which also checks type,
            // data, scheme and categories.
            if (entry.getValue().hasAction(intent.getAction())) {
                any = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onReceive(context, intent);
                    }
                });
            }
        }
        return any;
    }
}
