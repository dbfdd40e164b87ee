/*
 * Loads every home of the user as FamilyBeans, with invite name, status and rooms, and saves a new
 * home order to the server. The list arrives with code 1; sorting answers with code 2 on success
 * and 3 on failure.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FamilyManageModel extends BaseModel implements IFamilyManageModel {

    public FamilyManageModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void queryFamilyList() {
        LoadingDialogs.showFullPageLoading(mContext, "");
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> bean) {
                List<FamilyBean> familyList = new ArrayList<>();
                // Each HomeBean becomes one FamilyBean, in the order the server returned them.
                for (HomeBean homeBean : bean) {
                    FamilyBean familyBean = new FamilyBean();

                    familyBean.setFamilyName(homeBean.getName());
                    familyBean.setAddress(homeBean.getGeoName());
                    familyBean.setHomeId(homeBean.getHomeId());
                    familyBean.setLat(homeBean.getLat());
                    familyBean.setLon(homeBean.getLon());
                    familyBean.setInviteName(homeBean.getInviteName());
                    familyBean.setFamilyStatus(homeBean.getHomeStatus());

                    List<RoomBean> roomBeanList = homeBean.getRooms();
                    List<TRoomBean> roomList = new ArrayList<>();
                    // Rooms map one-to-one to TRoomBeans, keeping id and name. A home with an
                    // empty room list gets an empty, non-null rooms list.
                    for (RoomBean roomBean : roomBeanList) {
                        TRoomBean tRoomBean = new TRoomBean();
                        tRoomBean.setRoomId(roomBean.getRoomId());
                        tRoomBean.setName(roomBean.getName());
                        roomList.add(tRoomBean);
                    }
                    familyBean.setRooms(roomList);

                    familyList.add(familyBean);
                }
                resultSuccess(1, familyList);
            }

            // A failed query only dismisses the loading dialog; no result code is sent, so
            // listeners get no callback for it.
            @Override
            public void onError(String errorCode, String errorMessage) {

                LoadingDialogs.dismissFullPageLoading();
            }
        });
    }

    /**
     * The server order follows the order of familyList. For example, homes with ids 3, 9 and 5 in
     * that order are sent as [3, 9, 5].
     */
    @Override
    public void sortFamilies(List<FamilyBean> familyList) {
        // An empty list sends no request and produces no result code.
        if (familyList.size() > 0) {
            List<Long> ids = new ArrayList<>();
            for (FamilyBean familyBean : familyList) {
                ids.add(familyBean.getHomeId());
            }
            // Only the home ids are sent; the beans' other fields play no part in the sort.
            TuyaHomeSdk.getHomeManagerInstance().sortHome(ids, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(3, errorCode, errorMsg);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(2, null);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
    }
}
