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

    // ---- panels: a list of actions (delete a timer) ----

    public static AlertDialog showListDialog(android.app.Activity activity, String title, String[] items,
                                             final android.widget.AdapterView.OnItemClickListener listener) {
        return new AlertDialog.Builder(activity).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemClick(null, null, which, which);
            }
        }).show();
    }
}
