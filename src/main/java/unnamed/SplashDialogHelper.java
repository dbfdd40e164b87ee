/*
 * Shows a full-screen launch dialog over an activity and removes it later. Both calls post their
 * work to the activity's UI thread, and the dialog field links a showSplash to the dismissSplash
 * that follows it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;

import com.tuya.smart.panel.R;

public class SplashDialogHelper {

    private Dialog dialog;

    public SplashDialogHelper() {
    }

    public void showSplash(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No dialog is built for an activity that is already finishing.
                if (!activity.isFinishing()){
                    dialog = new Dialog(activity, R.style.SplashScreen_SplashTheme);
                    dialog.setContentView(R.layout.panel_launch_screen);
                    dialog.setCancelable(false);
                    // Any key event, including back, finishes the activity. Returning false leaves
                    // the event unconsumed.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            activity.finish();
                            return false;
                        }
                    });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
    }

    public void dismissSplash(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    boolean destroy = false;
                    // Activity.isDestroyed exists only from API 17, so on older versions only
                    // isFinishing is checked.
                    if (Build.VERSION.SDK_INT >= 17) {
                        destroy = activity.isDestroyed();
                    }
                    if (!activity.isFinishing() && !destroy) {
                        dialog.dismiss();
                    }
                    // The reference is cleared even when the dialog was left undismissed because
                    // the activity was going away.
                    dialog = null;
                }
            }
        });
    }
}
