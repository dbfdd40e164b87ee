// Stand-in for the Tuya IPC utils' RXClickUtils: written from its callers in this app; a click goes to the callback.
package com.tuya.smart.camera.utils;

import android.view.View;

public class RXClickUtils {

    public interface IRxCallback {
        void rxOnClick(View view);
    }

    /** Clicks of the view go to the callback (none: the view's clicks are let go). */
    public static void clickView(View view, final IRxCallback callback) {
        if (callback == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.rxOnClick(v);
            }
        });
    }

    // ---- camset: a click that runs its work at once ----

    public interface IViewClick {
        void onClick();
    }

    public static void clickView(IViewClick click) {
        click.onClick();
    }
}
