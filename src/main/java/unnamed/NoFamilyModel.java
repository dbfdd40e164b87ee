/*
 * Supports the screen shown when the user has no usable home. It lists homes from the Tuya home
 * manager and creates new ones. Both calls are asynchronous and turn SDK HomeBeans into
 * FamilyBeans whose rooms hold only an id and a name. The list is reported under code 1000.
 * Creation shows a full-page loading dialog, reports 1001 with the new family or 1002 with the
 * error, and after a success notifies the homepage service.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class NoFamilyModel extends BaseModel implements INoFamilyModel {

    public NoFamilyModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 家庭列表加载
     */
    @Override
    public void queryInvitedFamilyList() {
        // The error callback is empty, so a failed query reports nothing and a caller waiting for
        // code 1000 gets no answer.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeanList) {
                List<FamilyBean> familyBeans = new ArrayList<>();
                for (HomeBean bean : homeBeanList) {
                    // only homes with status 1 are listed
                    if (bean.getHomeStatus() == 1) {
                        // Builds a FamilyBean for each home that passes the status filter,
                        // including who sent the invite.
                        FamilyBean familyBean = new FamilyBean();
                        familyBean.setFamilyName(bean.getName());
                        familyBean.setAddress(bean.getGeoName());
                        familyBean.setHomeId(bean.getHomeId());
                        familyBean.setLat(bean.getLat());
                        familyBean.setLon(bean.getLon());
                        familyBean.setInviteName(bean.getInviteName());
                        // After the filter above this always stores 1.
                        familyBean.setFamilyStatus(bean.getHomeStatus());
                        List<RoomBean> roomBeans = bean.getRooms();
                        List<TRoomBean> tRoomBeans = new ArrayList<>();
                        // Only room id and name are copied; devices and groups inside rooms are
                        // not carried over.
                        for (RoomBean roomBean : roomBeans) {
                            TRoomBean tRoomBean = new TRoomBean();
                            tRoomBean.setRoomId(roomBean.getRoomId());
                            tRoomBean.setName(roomBean.getName());
                            tRoomBeans.add(tRoomBean);
                        }
                        familyBean.setRooms(tRoomBeans);
                        familyBeans.add(familyBean);
                    }
                }
                // The list may be empty when no home has status 1.
                resultSuccess(1000, familyBeans);
            }

            @Override
            public void onError(String errorCode, String error) {

            }
        });
    }

    @Override
    public void createFamily(String name, double lon, double lat, String addr, List<String> rooms) {

        // The loading text comes from a string resource; each callback below dismisses the dialog
        // first.
        LoadingDialogs.showFullPageLoading(mContext, R.string.loading);
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, addr, rooms,
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        LoadingDialogs.dismissFullPageLoading();
                        FamilyBean familyBean = new FamilyBean();
                        familyBean.setHomeId(bean.getHomeId());
                        familyBean.setAddress(bean.getGeoName());
                        familyBean.setFamilyName(bean.getName());
                        familyBean.setLon(bean.getLon());
                        familyBean.setLat(bean.getLat());
                        List<RoomBean> tRoomBeans = bean.getRooms();

                        // When the new home has no room list, the FamilyBean's rooms are left
                        // unset rather than set to an empty list.
                        if (tRoomBeans != null) {
                            List<TRoomBean> roomBeans = new ArrayList<>();
                            for (RoomBean tRoomBean : tRoomBeans) {
                                TRoomBean roomBean = new TRoomBean();
                                roomBean.setName(tRoomBean.getName());
                                roomBean.setRoomId(tRoomBean.getRoomId());
                                roomBeans.add(roomBean);
                            }
                            familyBean.setRooms(roomBeans);
                        }

                        // Success is reported before the homepage is notified, so the caller
                        // handles 1001 first.
                        resultSuccess(1001, familyBean);

                        // A new notifier is created for each successful creation. Failures never
                        // reach it.
                        HomepageServiceNotifier homepageServiceNotifier = new HomepageServiceNotifier();
                        homepageServiceNotifier.notifyFamilyCreated();
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        LoadingDialogs.dismissFullPageLoading();
                        resultError(1002, errorCode, error);
                    }
                });
    }

}
