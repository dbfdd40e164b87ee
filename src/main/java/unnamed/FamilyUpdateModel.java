/*
 * Carries out room and family updates. Each method calls the home SDK or a room-check business
 * object and reports back through the BaseModel helpers with a numeric code, which the presenter
 * owning the handler switches on. Successes use 1, 2, 3 and 6; failures use 5, 4 and 7. Code 7 is
 * shared by both loading the room list and renaming a room, so a listener cannot tell those two
 * failures apart by code.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭相关的 Model 数据处理层实现
 *
 */
public class FamilyUpdateModel extends BaseModel implements IUpdateNameModel {


    private RoomCheckBusiness delegate;

    public FamilyUpdateModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        // The delegate supplies the recommended room list and is released in onDestroy.
        delegate = new RoomCheckBusiness();

    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
    }

    @Override
    public void addRoom2(long homeId, String roomName) {
        TuyaHomeSdk.newHomeInstance(homeId).addRoom(roomName, new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean bean) {
                // Only the name and id are copied from the SDK room into the bean that is sent.
                TRoomBean bean2 = new TRoomBean();
                bean2.setName(bean.getName());
                bean2.setRoomId(bean.getRoomId());
                resultSuccess(1, bean2);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(5, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void loadRoomCheckList() {
        delegate.queryRecommendRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean> bizResult, String apiName) {
                // The partial result is ignored; the error code and message come from the
                // response.
                resultError(7, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomCheckBean> result, String apiName) {
                // Only the names are kept, in order. For example, two rooms Kitchen and Bedroom
                // become a list of those two strings.
                List<String> roomList = new ArrayList<String>();
                for (RoomCheckBean bean : result) {
                    roomList.add(bean.name);
                }
                resultSuccess(2, roomList);

            }
        });
    }

    @Override
    public void updateFamily(FamilyBean familyBean) {
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), familyBean.getLon(),
                familyBean.getLat(), familyBean.getAddress(), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        resultError(4, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess() {
                        // A new empty Object is sent as the payload, whereas updateRoom2 sends
                        // null on success.
                        resultSuccess(3, new Object());
                    }
                });
    }

    @Override
    public void updateRoom2(long roomId, String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(roomName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(7, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(6, null);

            }
        });
    }




}
