// Stand-in for the Tuya SDK's ITuyaGetRoomListCallback: written from its callers in this app.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface ITuyaGetRoomListCallback {
    void onSuccess(List<RoomBean> rooms);

    void onError(String errorCode, String errorMsg);
}
