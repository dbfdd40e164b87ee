/*
 * Builds its dialog lazily on first use, so show, setLabel, setProgress and showFailure work in
 * any order. The content is one vertical column: label, horizontal bar, then percentage text.
 * finish dismisses a showing dialog. release also drops the dialog, so the next call builds a
 * fresh one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The firmware upgrade's progress dialog: a label, the percentage and a bar; it ends with success or failure.
 */
public class UpgradeProgressDialog {
    private final Context context;
    private Dialog dialog;
    private TextView label;
    private TextView percent;
    private ProgressBar bar;

    public UpgradeProgressDialog(Context context) {
        this.context = context;
    }

    private void build() {
        dialog = new Dialog(context);
        // Not cancelable, so a back press or a touch outside does not close it during the upgrade.
        dialog.setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        label = new TextView(context);
        percent = new TextView(context);
        // The horizontal style gives a determinate bar; with max 100 the value is a percentage, so
        // 42 fills 42% of the bar and shows "42%".
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        content.addView(label);
        content.addView(bar);
        content.addView(percent);
        dialog.setContentView(content);
    }

    public void show() {
        // The public methods repeat this lazy build, so the views exist before they are touched.
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setLabel(String text) {
        if (dialog == null) {
            build();
        }
        label.setText(text);
    }

    public void setProgress(int progress) {
        if (dialog == null) {
            build();
        }
        bar.setProgress(progress);
        percent.setText(progress + "%");
    }

    public void showSuccess() {
        // setProgress builds the dialog if needed, so label is already set when it is used on the
        // next line.
        setProgress(100);
        label.setText(com.tuya.smart.panel.R.string.panels_upgrade_success);
    }

    public void showFailure() {
        if (dialog == null) {
            build();
        }
        label.setText(com.tuya.smart.panel.R.string.panels_upgrade_failure);
    }

    /** The upgrade ended: the dialog closes. */
    public void finish() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public void release() {
        // Dismisses before dropping the reference, so the dialog does not stay on screen with
        // nothing left to close it.
        finish();
        dialog = null;
    }
}
