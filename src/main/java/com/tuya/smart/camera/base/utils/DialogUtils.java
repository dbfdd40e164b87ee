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
        // The empty anonymous subclass is needed because AppCompat's AlertDialog(Context)
        // constructor is protected.
        AlertDialog dialog = new AlertDialog(context) {
        };
        dialog.setMessage(message);
        // Both buttons share one listener. It tells them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), listener);
        return dialog;
    }

    /** A dialog of the style showing the view along the bottom of the screen; not shown yet. */
    public static android.app.Dialog createDialog(Context context, android.view.View view, int style) {
        android.app.Dialog dialog = new android.app.Dialog(context, style);
        dialog.setContentView(view);
        android.view.Window window = dialog.getWindow();
        // Gravity and size are set after setContentView. Without a window, the dialog keeps its
        // default placement.
        if (window != null) {
            window.setGravity(android.view.Gravity.BOTTOM);
            window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A touch outside the sheet cancels it.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
