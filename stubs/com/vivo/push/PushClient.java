// Stand-in for the Vivo push client: written from its callers in this app. There is no Vivo push service here:
// turning push on gives this install a registration id, binding and unbinding an alias succeed; answers arrive later on the main looper.
package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static PushClient instance;

    private final Context context;
    private boolean initialized;
    private String regId;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushClient(app);
        }
        return instance;
    }

    /**
     * This checks nothing; Vivo's client throws when the manifest lacks its push entries.
     */
    public void checkManifest() throws VivoPushException {
    }

    public void initialize() {
        initialized = true;
    }

    /** State 0 once initialized; 1 otherwise. */
    public void turnOnPush(final IPushActionListener listener) {
        later(() -> {
            if (initialized && regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
            }
            listener.onStateChanged(initialized ? 0 : 1);
        });
    }

    public String getRegId() {
        return regId;
    }

    public void bindAlias(final String alias, final IPushActionListener listener) {
        later(() -> listener.onStateChanged(0));
    }

    public void unBindAlias(final String alias, final IPushActionListener listener) {
        later(() -> listener.onStateChanged(0));
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
