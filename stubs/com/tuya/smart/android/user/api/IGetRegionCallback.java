// Stand-in for the Tuya SDK's region-list callback: written from its callers in this app.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.Region;

public interface IGetRegionCallback {
    void onSuccess(Region region);

    void onError(String code, String error);
}
