/*
 * Drives the add-home and edit-home screens. It loads the default room choices, creates a home or
 * updates an existing one through the home SDK, and reports each outcome to the base model by a
 * numeric result code. Success codes are 1, 3 and 5, and the matching failures are 2, 4 and 6, for
 * the room list, create and update in that order. Create and update show a full-page loading
 * dialog first and dismiss it in both callbacks before reporting.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FamilyAddModel extends BaseModel implements IAddFamilyModel {
    /**
     * Created with the model and torn down in onDestroy; queryDefaultRoomList is its only user
     * here.
     */
    private final RoomCheckBusiness roomBusiness = new RoomCheckBusiness();

    public FamilyAddModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        roomBusiness.onDestroy();
    }

    @Override
    public void queryDefaultRoomList() {
        // The default room suggestions are passed on unchanged as a RoomCheckBean list with code
        // 1; a failure forwards the server's error code and message with code 2.
        roomBusiness.queryRoomList(new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean>  bizResult, String apiName) {
               resultError(2, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<RoomCheckBean>  bizResult, String apiName) {
                resultSuccess(1, bizResult);
            }
        });
    }

    @Override
    public void createFamily(final String familyName, double lon, double lat, String address, List<String> roomList) {
        LoadingDialogs.showFullPageLoading(mContext, R.string.loading);
        TuyaHomeSdk.getHomeManagerInstance().createHome(familyName, lon, lat, address, roomList, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                LoadingDialogs.dismissFullPageLoading();
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(bean.getHomeId());
                familyBean.setAddress(bean.getGeoName());
                familyBean.setFamilyName(bean.getName());
                familyBean.setLon(bean.getLon());
                familyBean.setLat(bean.getLat());
                List<RoomBean> roomBeanList = bean.getRooms();
                // When the returned home has no room list, the FamilyBean's rooms stay unset
                // rather than becoming an empty list. Each mapped room keeps both its name and its
                // server id.
                if (roomBeanList != null) {
                    List<TRoomBean> roomList = new ArrayList<>();
                    for (RoomBean roomBean : roomBeanList) {
                        TRoomBean tRoomBean = new TRoomBean();
                        tRoomBean.setName(roomBean.getName());
                        tRoomBean.setRoomId(roomBean.getRoomId());
                        roomList.add(tRoomBean);
                    }
                    familyBean.setRooms(roomList);
                }
                // Listeners get code 3 before the homepage notifier runs, so they see the new home
                // first.
                resultSuccess(3, familyBean);
                new HomepageServiceNotifier().notifyFamilyCreated();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogs.dismissFullPageLoading();
                resultError(4, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void updateFamily(final long homeId, final String familyName, final double lon, final double lat, final String address, final List<String> roomList, boolean isEdit) {
        LoadingDialogs.showFullPageLoading(mContext, R.string.loading);
        TuyaHomeSdk.newHomeInstance(homeId).updateHome(familyName, lon, lat, address, roomList, isEdit, new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogs.dismissFullPageLoading();
                resultError(6, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                LoadingDialogs.dismissFullPageLoading();
                // This callback carries no data, so the FamilyBean is rebuilt from the method's
                // own arguments. Its rooms therefore get names only and no room ids.
                FamilyBean familyBean = new FamilyBean();
                familyBean.setHomeId(homeId);
                familyBean.setAddress(address);
                familyBean.setFamilyName(familyName);
                familyBean.setLon(lon);
                familyBean.setLat(lat);

                // newRoomList copies the same names for the family-complete event. It stays empty,
                // not null, when roomList is null, while the bean's rooms stay unset.
                List<String> newRoomList = new ArrayList<>();
                if (roomList != null) {
                    List<TRoomBean> roomBeanList = new ArrayList<>();
                    for (String roomName : roomList) {
                        TRoomBean roomBean = new TRoomBean();
                        roomBean.setName(roomName);
                        roomBeanList.add(roomBean);

                        newRoomList.add(roomName);
                    }
                    familyBean.setRooms(roomBeanList);
                }

                resultSuccess(5, familyBean);

                // The family-complete event is sent only when the edited home is the currently
                // selected one. For example, editing home 42 while home 7 is current sends
                // nothing, and nothing is sent if no family service is found.
                AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
                if (familyService != null && familyService.getCurrentHomeId() == homeId) {
                    AbsFamilyBusinessService familyBusinessService = (AbsFamilyBusinessService) ServiceLocator.findService(AbsFamilyBusinessService.class.getName());
                    familyBusinessService.sendFamilyCompleteEvent(homeId, familyBean.getFamilyName(), familyBean.getLon(), familyBean.getLat(), familyBean.getAddress(), newRoomList);
                }
            }
        });
    }
}
