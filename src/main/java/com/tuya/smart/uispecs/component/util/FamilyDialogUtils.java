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
}
