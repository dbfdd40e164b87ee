package com.tuya.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class FamilyDialogUtils {

    public interface ConfirmListener {
        void onConfirmClick();
    }

    /**
     * A message with one confirm button.
     */
    public static AlertDialog a(Context context, String title, String message, final ConfirmListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirmClick();
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    // ---- confirm or cancel ----

    /** A message with a confirm and a cancel button; the listener's true closes the dialog. */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                         String confirmText, String cancelText, boolean cancelable,
                                                         final com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(null);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(null);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
