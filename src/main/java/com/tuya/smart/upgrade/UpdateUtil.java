/*
 * Two static helpers show update prompts, and neither keeps state: each call builds and shows a
 * new AlertDialog. The download prompt hands the release URL from UpdateBean to the system
 * DownloadManager and then reports back through UpdateDownloadDialogListener. The install prompt
 * opens the file path recorded in UpdateDO with an APK view intent, and its cancel button goes
 * straight to the caller's listener.
 */
package com.tuya.smart.upgrade;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tuya.smart.personal.R;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;

import java.io.File;

/**
 * The dialogs of an app update: download a new release, install a downloaded one.
 */
public class UpdateUtil {

    /**
     * Callbacks of the download dialog: onCancel for the negative button, and onSubmit with the
     * same UpdateBean once the download has been enqueued.
     */
    public interface UpdateDownloadDialogListener {
        void onCancel();

        void onSubmit(UpdateBean updateBean);
    }

    /** Asks whether to download the release; the download goes to the system's download manager. */
    public static void showDonwloadDialog(final Context context, final UpdateBean updateBean, final UpdateDownloadDialogListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.update_download_ask, updateBean.getVersion()))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button reports a cancel, because no cancel listener is set on
                        // the dialog; closing it with the back key or an outside touch calls
                        // neither method.
                        listener.onCancel();
                    }
                })
                .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        // The request sets nothing but the URL, so its destination, title and
                        // notification are the DownloadManager defaults, and the download id that
                        // enqueue returns is dropped.
                        manager.enqueue(new DownloadManager.Request(Uri.parse(updateBean.getUrl())));
                        // onSubmit runs only after enqueue returns, so an exception from parsing
                        // or enqueueing means the listener never hears of the choice.
                        listener.onSubmit(updateBean);
                    }
                })
                .show();
    }

    /** Asks whether to install the downloaded release. */
    public static void showInstallDialog(final Context context, final UpdateDO updateDO, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.update_install_ask, updateDO.version))
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .setPositiveButton(R.string.update_install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // ACTION_VIEW with the APK MIME type lets the system package installer
                        // take the file at updateDO.path.
                        intent.setDataAndType(Uri.fromFile(new File(updateDO.path)), "application/vnd.android.package-archive");
                        // The context may not be an Activity, and starting an activity from a
                        // non-Activity context throws unless NEW_TASK is set.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
