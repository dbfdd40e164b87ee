package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The camera pages' dialogs.
 */
public class DialogUtils {

    /** A question with confirm (BUTTON_POSITIVE) and cancel (BUTTON_NEGATIVE); not shown yet. */
    public static AlertDialog simple2TuyaSmartDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog(context) {
        };
        dialog.setMessage(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), listener);
        return dialog;
    }
}
