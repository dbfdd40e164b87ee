// Stand-in for the Tuya SDK's IGwSearchListener: written from its callers in this app.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface IGwSearchListener {
    void onDevFind(HgwBean gwBean);
}
