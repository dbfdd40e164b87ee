/*
 * Shows a list dialog built from an `AlertPickBean`: the titles come from its range values, and a
 * tap answers the key at the same index. The cancel button calls `onCancel`. The dialog is shown
 * at once and also returned.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tuyasmart.stencil.bean.AlertPickBean;

/**
 * The pick list of a device's web page: a chosen value answers its key, cancel answers nothing.
 */
public class AlertPickDialog {

    public interface AlertPickCallBack {
        void onPicked(String key);

        void onCancel();
    }

    public static AlertDialog show(Activity activity, final AlertPickBean bean, final AlertPickCallBack callBack) {
        return new AlertDialog.Builder(activity)
                .setTitle(bean.getTitle())
                .setItems(bean.getRangeValues().toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The keys and values must be in the same order. For example, with values
                        // ["Low","High"] and keys ["1","2"], tapping "High" (which = 1) reports
                        // "2".
                        callBack.onPicked(bean.getRangeKeys().get(which));
                    }
                })
                .setNegativeButton(bean.getCancelText(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog by back or an outside tap sets no listener, so
                        // neither method is called.
                        callBack.onCancel();
                    }
                })
                .show();
    }
}
