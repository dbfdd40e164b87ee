/*
 * Sends two session-bound calls to the cloud API, each posting only the device id and handing its
 * parsed answer to a ResultListener asynchronously.
 */
package com.tuya.smart.ipc.old.panelmore.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.old.panelmore.bean.ShareInfoBean;

/**
 * The old camera settings page's cloud requests: who shared a device, removing a received share.
 */
public class PanelShareBusiness extends Business {

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        // The answer is parsed into ShareInfoBean, whose name is the sharer's.
        ApiParams params = new ApiParams("tuya.m.device.share.received.info", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequest(params, ShareInfoBean.class, listener);
    }

    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.share.received.remove", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        // The result is parsed as a Boolean.
        asyncRequest(params, Boolean.class, listener);
    }
}
