/*
 * Puts a given view into a dialog pinned to the screen's bottom edge and shows it at once; the
 * window settings apply only when the dialog has a window.
 */
package com.tuyasmart.stencil.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shows a menu view as a dialog along the bottom of the screen.
 */
public class DialogUtil {

    public static void showBottomDialog(Dialog dialog, View view, Context context) {
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, and only as tall as the view's content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A tap outside the sheet closes it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
