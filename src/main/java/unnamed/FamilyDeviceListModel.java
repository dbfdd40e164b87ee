/*
 * Builds the flat, home-wide list of devices and groups for one home and sends a new order for
 * them back to the server. queryFamilyDevices takes the home from the SDK's synchronous lookup
 * when that returns one, and otherwise from a network fetch. It stores the home in homeBean and
 * passes it to parseDevices, which reports code 2 with the sorted rows; a failed fetch reports
 * code 1. sortFamilyDevices reads the home id from that stored homeBean, so it relies on an
 * earlier successful query, and it reports code 3 on success or 4 on failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.model.IFamilyDeviceModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilyDeviceListModel extends BaseModel implements IFamilyDeviceModel{

    private final String TAG = "FamilyDeviceModel";

    public FamilyDeviceListModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * The last home loaded by queryFamilyDevices, read by sortFamilyDevices for its id; it is null
     * until a query succeeds.
     */
    private HomeBean homeBean;

    @Override
    public void queryFamilyDevices(long homeId) {

        AppLogger.debug(TAG, "getFamilyDevicesList start");
        // A home id of 0 stands for the currently selected home, looked up from the family
        // service.
        if (homeId == 0L) {
            AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
            homeId = familyService.getCurrentHomeId();
        }
        // A null result from getHomeBean falls back to an asynchronous getHomeDetail request, so
        // parsing runs either now or later in the callback.
        homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (null == homeBean) {
            AppLogger.debug(TAG, "getFamilyDevicesList null == homeBean");
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    AppLogger.debug(TAG, "getFamilyDevicesList onSuccess");
                    // Every outcome of the query dismisses the full-page loading dialog before it
                    // reports.
                    LoadingDialogs.dismissFullPageLoading();
                    homeBean = bean;
                    parseDevices(bean);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    AppLogger.debug(TAG, "getFamilyDevicesList onError");
                    LoadingDialogs.dismissFullPageLoading();
                    resultError(1, errorCode, errorMsg);
                }
            });
        } else {
            AppLogger.debug(TAG, "getFamilyDevicesList null != homeBean");
            LoadingDialogs.dismissFullPageLoading();
            parseDevices(homeBean);
        }
    }

    @Override
    public void sortFamilyDevices(List<DeviceAndGroupInHomeBean> list) {
        final long homeId = homeBean.getHomeId();

        AppLogger.debug(TAG, "sortFamilyDevices: " + JSON.toJSONString(list));
        // The home id is used for the instance and is also passed as a string argument; the list
        // is sent in the order it is given.
        TuyaHomeSdk.newHomeInstance(homeId).sortDevInHome("" + homeId, list, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogs.dismissFullPageLoading();
                resultError(4, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                LoadingDialogs.dismissFullPageLoading();
                resultSuccess(3, null);
            }
        });
    }


    /**
     * Merges groups and devices into DeviceInRoomBean rows. Group ids are longs, so they are
     * turned into strings to share one id field with device ids.
     */
    private void parseDevices(HomeBean homeBean) {

        AppLogger.debug(TAG, "HomeBean = " + JSON.toJSONString(homeBean));
        List<DeviceBean> devices = homeBean.getDeviceList();
        List<GroupBean> groups = homeBean.getGroupList();
        List<DeviceInRoomBean> dataList = new ArrayList<>();
        // Groups are appended before devices. Because Collections.sort is stable, rows with equal
        // home display order keep groups ahead of devices.
        for (GroupBean bean : groups) {
            DeviceInRoomBean d = new DeviceInRoomBean();
            d.setId("" + bean.getId());
            d.setName(bean.getName());
            d.setType(BizParentTypeEnum.GROUP.getType());
            d.setIconUrl(bean.getIconUrl());
            d.setDisplayOrder(bean.getDisplayOrder());
            d.setHomeDisplayOrder(bean.getHomeDisplayOrder());
            dataList.add(d);
        }
        for (DeviceBean bean : devices) {
            DeviceInRoomBean d = new DeviceInRoomBean();
            d.setId(bean.getDevId());
            d.setName(bean.getName());
            d.setType(BizParentTypeEnum.DEVICE.getType());
            d.setIconUrl(bean.getIconUrl());
            d.setDisplayOrder(bean.getDisplayOrder());
            d.setHomeDisplayOrder(bean.getHomeDisplayOrder());
            dataList.add(d);
        }
        AppLogger.debug(TAG, "parseDevices: " + JSON.toJSONString(dataList));

        Collections.sort(dataList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByHomeOrder((DeviceInRoomBean) o1, (DeviceInRoomBean) o2);

            }

            public int compareByHomeOrder(DeviceInRoomBean lhs, DeviceInRoomBean rhs) {
                // Sorts the highest home display order first. Comparing a row of order 5 with one
                // of order 1 gives 1 - 5 = -4, so the row of order 5 comes first.
                return rhs.getHomeDisplayOrder() - lhs.getHomeDisplayOrder();
            }
        });

        // Every row is checked against every room's devices and groups. A row found in no room
        // keeps no room name, and a row found in several rooms ends up with the last room's name.
        for (RoomBean roomBean : homeBean.getRooms()) {
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            List<GroupBean> groupBeans = roomBean.getGroupList();
            for (DeviceInRoomBean bean : dataList) {
                for (DeviceBean deviceBean : deviceBeans) {
                    // break stops only this room's device scan; the row is still checked against
                    // the room's groups and against later rooms.
                    if (TextUtils.equals(bean.getId(), deviceBean.getDevId())) {
                        bean.setRoomName(roomBean.getName());
                        break;
                    }
                }
                for (GroupBean groupBean : groupBeans) {
                    if (TextUtils.equals(bean.getId(), "" + groupBean.getId())) {
                        bean.setRoomName(roomBean.getName());
                        break;
                    }
                }
            }
        }
        AppLogger.debug(TAG, "parseDevices: " + JSON.toJSONString(dataList));

        resultSuccess(2, dataList);
    }


    @Override
    public void onDestroy() {

    }


}
