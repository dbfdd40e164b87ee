/*
 * Checks the cloud for a newer app version. checkUpdate sends the version-check call with this
 * app's versionName. On success, it stores the newer flag under "update_has_new_version" in
 * KeyValueStore2 and passes an UpdateDOWrapper to the callback. On failure, it only shows the
 * error message, and the callback is not called. onDestroy ends the request that is in flight.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

import unnamed.AppConfig;
import unnamed.KeyValueStore2;
import unnamed.ToastUtils;

/**
 * Asks the cloud for the newest release of the app and tells whether it is newer than this one.
 */
public class ApkUpdateModel {

    public interface UpdateCallback {
        void onUpdateStatus(UpdateDOWrapper updateDOWrapper);
    }

    private final Context context;
    private Business business;

    public ApkUpdateModel(Context context) {
        this.context = context;
    }

    public void checkUpdate(final UpdateCallback callback) {
        // Each check creates a new Business, and onDestroy reaches only the latest one.
        business = new Business();
        ApiParams params = new ApiParams("tuya.m.app.version.check", "1.0");
        params.putPostData("appVersion", AppConfig.versionName);
        business.asyncRequest(params, UpdateBean.class, new Business.ResultListener<UpdateBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UpdateBean bizResult, String apiName) {
                ToastUtils.showToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UpdateBean bizResult, String apiName) {
                // Newer means non-empty and different from the installed versionName. With "3.1"
                // installed, a reported "3.2" gives true, while "3.1" or an empty version gives
                // false.
                boolean newer = !TextUtils.isEmpty(bizResult.getVersion()) && !TextUtils.equals(bizResult.getVersion(), AppConfig.versionName);
                KeyValueStore2.putBoolean2("update_has_new_version", newer);
                // Status is UNDOWNLOADING when newer and NONEWVERSION otherwise, and the returned
                // bean is passed along in both cases.
                callback.onUpdateStatus(new UpdateDOWrapper(newer ? UpdateDOWrapper.Status.UNDOWNLOADING : UpdateDOWrapper.Status.NONEWVERSION, bizResult));
            }
        });
    }

    /** The check on its way is dropped. */
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }
}
