/*
 * Loads a home's rooms and its devices and groups, reorders and removes rooms, and builds a
 * FamilyBean for the current home. loadRooms uses the SDK's cached HomeBean, or fetches the detail
 * if there is none. handleHomeDetail then reports two results in order: code 1 with the rooms and
 * code 7 with the device and group entries. A failed fetch reports code 3. sortRooms reports 2 or
 * 6 and removeRoom reports 4 or 5, each from its SDK callback.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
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

public class RoomManageModel extends BaseModel implements IRoomManageModel {


    public RoomManageModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void queryRoomList(long homeId) {
        // Delegates to loadRooms, which is also public and can be called directly.
        loadRooms(homeId);
    }

    /**
     * 内部方法，进行树化处理
     */
    private List<TRoomBean> convertRooms(List<RoomBean> roomBeans, List<DeviceInRoomBean> deviceInRoomBeans) {
        // Produces one TRoomBean per room with that room's groups and then devices, sorted by
        // display order. Each entry is also appended to deviceInRoomBeans across all rooms.
        // roomBeans must not be null because it is iterated directly.
        List<TRoomBean> tRoomBeans = new ArrayList<>();


        for (RoomBean roomBean : roomBeans) {
            TRoomBean tRoomBean = new TRoomBean();
            // A missing background leaves TRoomBean's default in place.
            if (roomBean.getBackground() != null) {
                tRoomBean.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupBeans = roomBean.getGroupList();
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            List<DeviceInRoomBean> dropAndAdd = new ArrayList<>();
            if (groupBeans != null && !groupBeans.isEmpty()) {
                for (GroupBean groupBean : groupBeans) {
                    DeviceInRoomBean dropAndAddDeviceInRoomBean = new DeviceInRoomBean();
                    // Numeric group ids become strings so groups and devices share one id field.
                    // The GROUP and DEVICE types set below distinguish them.
                    dropAndAddDeviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                    dropAndAddDeviceInRoomBean.setName(groupBean.getName());
                    dropAndAddDeviceInRoomBean.setRoomName(roomBean.getName());
                    dropAndAddDeviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    dropAndAddDeviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                    dropAndAddDeviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                    dropAndAdd.add(dropAndAddDeviceInRoomBean);
                    // The same instance is shared by the room list and the list across all rooms.
                    deviceInRoomBeans.add(dropAndAddDeviceInRoomBean);
                }
            }
            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                for (DeviceBean deviceBean : deviceBeans) {
                    DeviceInRoomBean dropAndAddDeviceInRoomBean = new DeviceInRoomBean();
                    dropAndAddDeviceInRoomBean.setId(deviceBean.getDevId());
                    dropAndAddDeviceInRoomBean.setName(deviceBean.getName());
                    dropAndAddDeviceInRoomBean.setRoomName(roomBean.getName());
                    dropAndAddDeviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    dropAndAddDeviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
                    dropAndAddDeviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                    dropAndAdd.add(dropAndAddDeviceInRoomBean);
                    deviceInRoomBeans.add(dropAndAddDeviceInRoomBean);
                }
            }

            // The sort is stable, so equal display orders keep groups before devices. For example,
            // orders group 3, device 1, device 3 sort to device 1, group 3, device 3.
            Collections.sort(dropAndAdd, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean lhs, DeviceInRoomBean rhs) {
                    return lhs.getDisplayOrder() - rhs.getDisplayOrder();
                }
            });
            // The cast holds because dropAndAdd is created as an ArrayList in this loop.
            tRoomBean.setIds((ArrayList<DeviceInRoomBean>) dropAndAdd);
            tRoomBean.setName(roomBean.getName());
            tRoomBean.setRoomId(roomBean.getRoomId());
            tRoomBeans.add(tRoomBean);
        }

        return tRoomBeans;
    }

    public void loadRooms(long homeId) {

        // The dialog is shown before either branch, and each branch, including the fetch error,
        // dismisses it before reporting.
        LoadingDialogs.showFullPageLoading(mContext, "");

        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();

        if (null == homeBean) {
            // Fetches from the network only when the SDK has no cached bean for this home.
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    LoadingDialogs.dismissFullPageLoading();
                    handleHomeDetail(bean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    LoadingDialogs.dismissFullPageLoading();
                    // On failure only code 3 is reported; neither 1 nor 7 is sent.
                    resultError(3, errorCode, error);
                }
            });

        } else {
            LoadingDialogs.dismissFullPageLoading();
            // With a cached bean the results are reported right away, within this call.
            handleHomeDetail(homeBean);
        }

    }


    /**
     * homeBean and its device and group lists must be non-null, since they are dereferenced and
     * iterated directly.
     */
    private void handleHomeDetail(HomeBean homeBean) {

        List<DeviceInRoomBean> deviceInRoomBeans = new ArrayList<>();

        List<TRoomBean> tRoomBeans = convertRooms(homeBean.getRooms(), deviceInRoomBeans);

        List<DeviceBean> deviceBeans = homeBean.getDeviceList();

        List<GroupBean> groupBeans = homeBean.getGroupList();

        // A list of every group and then every device in the home, without room name or display
        // order, built to compare with the room entries.
        List<DeviceInRoomBean> dropAndAdd = new ArrayList<>();
        for (GroupBean groupBean : groupBeans) {
            DeviceInRoomBean dropAndAddDeviceInRoomBean = new DeviceInRoomBean();
            dropAndAddDeviceInRoomBean.setId(groupBean.getId() + "");
            dropAndAddDeviceInRoomBean.setName(groupBean.getName());
            dropAndAddDeviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            dropAndAddDeviceInRoomBean.setIconUrl(groupBean.getIconUrl());
            dropAndAdd.add(dropAndAddDeviceInRoomBean);
        }

        for (DeviceBean deviceBean : deviceBeans) {
            DeviceInRoomBean dropAndAddDeviceInRoomBean = new DeviceInRoomBean();
            dropAndAddDeviceInRoomBean.setId(deviceBean.getDevId());
            dropAndAddDeviceInRoomBean.setName(deviceBean.getName());
            dropAndAddDeviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            dropAndAddDeviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
            dropAndAdd.add(dropAndAddDeviceInRoomBean);
        }

        // when the home has devices or groups outside any room, list them together with the room ones
        if (dropAndAdd.size() != deviceInRoomBeans.size()) {
            // removeAll matches entries through DeviceInRoomBean's equals. The room entries, which
            // carry room name and display order, are then appended, so the result is the unmatched
            // home entries followed by all room entries. For example, with 3 home devices and 2 in
            // rooms the sizes differ (3 against 2), so this branch runs. When the sizes are equal,
            // the room list is reported as it is.
            dropAndAdd.removeAll(deviceInRoomBeans);
            dropAndAdd.addAll(deviceInRoomBeans);
            deviceInRoomBeans = dropAndAdd;
        }


        // Rooms are always reported before the device list, so a listener for 7 can rely on 1
        // having arrived first.
        resultSuccess(1, tRoomBeans);
        resultSuccess(7, deviceInRoomBeans);
    }

    /**
     * 房间排序
     */
    @Override
    public void sortRooms(long homeId, List<TRoomBean> rooms) {
        // Room ids are sent in the order of the given list, which is the new order requested.
        List<Long> ids = new ArrayList<>();
        for (TRoomBean roomBean : rooms) {
            ids.add(roomBean.getRoomId());
        }
        // Success carries no payload under code 2, and failure is code 6.
        TuyaHomeSdk.newHomeInstance(homeId).sortRoom(ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(6, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(2, null);
            }
        });
    }

    /**
     * 删除房间
     *
     * @param tRoomBean 房间对象
     */
    @Override
    public void removeRoom(long homeId, TRoomBean tRoomBean) {

        // Only the room's id is used from the bean. Success is code 4 and failure is code 5.
        TuyaHomeSdk.newHomeInstance(homeId).removeRoom(tRoomBean.getRoomId(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(5, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(4, null);
            }
        });

    }

    @Override
    public FamilyBean getCurrentFamily() {
        // The result of the lookup is used without a null check, so this method needs the family
        // service to be registered.
        AbsFamilyService absFamilyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        long homeId = absFamilyService.getCurrentHomeId();
        HomeBean bean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        FamilyBean familyBean = new FamilyBean();
        // Set first so that, without a cached bean, the caller still gets the id alone.
        familyBean.setHomeId(homeId);

        if (bean != null) {

            List<DeviceInRoomBean> deviceInRoomBeans = new ArrayList<>();
            // Rooms come back with their sorted group and device entries. The rest of the fields
            // come from the cached bean.
            familyBean.setRooms(convertRooms(bean.getRooms(), deviceInRoomBeans));
            familyBean.setLat(bean.getLat());
            familyBean.setLon(bean.getLon());
            familyBean.setAddress(bean.getGeoName());
            familyBean.setFamilyName(bean.getName());
            familyBean.setHomeId(bean.getHomeId());

        }
        return familyBean;
    }

}
