package com.tuya.smart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * A question with a confirm (BUTTON_POSITIVE) and a cancel (BUTTON_NEGATIVE) button.
     */
    public static AlertDialog a(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A question with a confirm (BUTTON_POSITIVE) and a cancel (BUTTON_NEGATIVE) button, not shown yet; a non-empty
     * neutral text adds a third button.
     */
    public static AlertDialog createConfirmDialog(Context context, String title, String message, String confirm,
                                                  String cancel, String neutral, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, listener)
                .setNegativeButton(cancel, listener);
        if (neutral != null && !neutral.isEmpty()) {
            builder.setNeutralButton(neutral, listener);
        }
        return builder.create();
    }

    // ---- camset ----

    /** A message with a confirm (BUTTON_POSITIVE) and a cancel (BUTTON_NEGATIVE) button. */
    public static AlertDialog simpleConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        return a(context, null, message, listener);
    }
}
