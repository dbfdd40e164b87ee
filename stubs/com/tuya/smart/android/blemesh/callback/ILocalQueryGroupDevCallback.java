// Stand-in for the Tuya mesh SDK's ILocalQueryGroupDevCallback: written from its callers in this app.
package com.tuya.smart.android.blemesh.callback;

import java.util.List;

public interface ILocalQueryGroupDevCallback {
    void onError(String code, String error);

    /** The node ids of the group's devices. */
    void onSuccess(List<String> nodeIds);
}
