/*
 * Shows the firmware upgrade as a progress dialog over the page that started it. It shows the
 * dialog at 0 percent, follows the progress, and shows success or failure.
 */
package unnamed;

import android.content.Context;

import com.tuya.bleconfig.R;

/**
 * The firmware upgrade's view as a progress dialog over the page that asked.
 */
public class FirmwareUpgradeDialogView implements IFirmwareUpgradeView {
    private final Context context;
    private final UpgradeProgressDialog dialog;

    public FirmwareUpgradeDialogView(Context context) {
        this.context = context;
        this.dialog = new UpgradeProgressDialog(context);
    }

    @Override
    public void showUpgrading() {
        // The dialog is shown before its label and progress are set.
        dialog.show();
        dialog.setLabel(context.getString(R.string.bleconfig_upgrading));
        dialog.setProgress(0);
    }

    @Override
    public void updateProgress(int percent, long stepMs) {
        dialog.setProgress(percent);
    }

    @Override
    public void onUpgradeSuccess() {
        dialog.showSuccess();
    }

    @Override
    public void onUpgradeFail() {
        dialog.showFailure();
    }

    @Override
    public void updateUpgradeStatus(int status) {
        // Only status 0 closes the dialog; other statuses leave it as it is.
        if (status == 0) {
            dialog.finish();
        }
    }

    @Override
    public void onDownloadFinished() {
        // The progress is reset to 0 after the download, so the upgrade phase starts from zero.
        dialog.setProgress(0);
    }

    public UpgradeProgressDialog getDialog() {
        return dialog;
    }
}
