/*
 * Tracks a firmware upgrade with two independent parts. start schedules a timeout message to the
 * caller's handler 60 s later, and show posts an ongoing low-importance notification. stop removes
 * any pending timeout message and cancels the notification; onDestroy does the same. The running
 * flag guards only start, so repeated starts schedule a single timeout until stop clears the flag.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

/**
 * Watches a running firmware upgrade: a notification while it runs, and message 16 to the handler when it takes longer
 * than the upgrade's time limit (60 s).
 */
public class UpgradeNotifier {
    private static final int TIMEOUT_MESSAGE = 16;
    private static final long TIMEOUT_MS = 60 * 1000;
    /**
     * A fixed id lets stop cancel the same notification that show posted.
     */
    private static final int NOTIFICATION_ID = 0x07A;
    private static final String CHANNEL = "firmware_upgrade";
    private final Context context;
    private final Handler handler;
    private boolean running;

    public UpgradeNotifier(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void start() {
        if (!running) {
            running = true;
            // The handler receives message 16 after 60 000 ms unless stop removes it first.
            handler.sendEmptyMessageDelayed(TIMEOUT_MESSAGE, TIMEOUT_MS);
        }
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves it in place, so creating it on every
        // show is allowed.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(context.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade))
                .setOngoing(true)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void stop() {
        running = false;
        // Removing the message keeps a late timeout from arriving after the upgrade has ended.
        handler.removeMessages(TIMEOUT_MESSAGE);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    public void onDestroy() {
        stop();
    }
}
