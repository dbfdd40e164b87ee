// Stand-in for the Tuya SDK's IWarningMsgListener (a home's device warnings pushed to the app): written from its callers
// in this app.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.WarnMessageBean;

public interface IWarningMsgListener {
    void onWarnMessageArrived(WarnMessageBean warnMessageBean);
}
