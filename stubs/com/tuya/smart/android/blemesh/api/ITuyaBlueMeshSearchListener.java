// Stand-in for the Tuya mesh SDK's search listener: written from its callers in this app.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;

public interface ITuyaBlueMeshSearchListener {
    void onSearched(SearchDeviceBean device);

    void onSearchFinish();
}
