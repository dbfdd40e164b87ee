/*
 * Loads the current home's rooms for the pairing success page. The family service, found in
 * ServiceLocator by its class name, gives the home id. The SDK then queries that home's rooms
 * asynchronously. The answer reaches the presenter as a model result: message 5 carries the room
 * list, and message 6 carries the error code and text.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.tuyaconfig.base.model.IBindDeviceSucModel;

import java.util.List;

/**
 * The current home's rooms, for the pairing success page.
 */
public class BindDeviceSuccessModel extends BaseModel implements IBindDeviceSucModel {

    public BindDeviceSuccessModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void loadRoomList() {
        // The cast relies on ServiceLocator having an AbsFamilyService registered under this name;
        // its current home decides whose rooms are listed.
        long homeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        TuyaHomeSdk.newHomeInstance(homeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> rooms) {
                resultSuccess(5, rooms);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(6, errorCode, errorMsg);
            }
        });
    }

    /**
     * Left empty: this model cancels nothing when the page goes away.
     */
    @Override
    public void onDestroy() {
    }
}
