/*
 * Wraps three cloud API calls for the camera settings page: read who shared a device, remove a
 * received share, and list the third-party services. Each call builds ApiParams with an API name
 * and version "1.0" and marks that the request needs a logged-in session. It then sends the
 * request asynchronously, and the parsed result arrives through the given ResultListener.
 */
package com.tuya.smart.ipc.panelmore.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;
import com.tuya.smart.ipc.panelmore.bean.ShareInfoBean;

import java.util.ArrayList;

/**
 * The camera settings page's cloud requests: who shared a device, removing a received share, the third-party services.
 */
public class PanelMoreBusiness extends Business {

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.share.received.info", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequest(params, ShareInfoBean.class, listener);
    }

    public void removeShareDev(String devId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.share.received.remove", "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequest(params, Boolean.class, listener);
    }

    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlBean>> listener) {
        ApiParams params = new ApiParams("tuya.m.ipc.third.control.list", "1.0");
        params.setSessionRequire(true);
        // asyncArrayList parses the response as a list of ThirdControlBean rather than a single
        // object. This call takes no device id.
        asyncArrayList(params, ThirdControlBean.class, listener);
    }
}
