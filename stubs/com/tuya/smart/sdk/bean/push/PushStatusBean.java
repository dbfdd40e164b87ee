// Stand-in for the Tuya SDK's PushStatusBean: written from its callers in this app; "1" when push is on, "0" when off.
package com.tuya.smart.sdk.bean.push;

public class PushStatusBean {
    private String isPushEnable;

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
