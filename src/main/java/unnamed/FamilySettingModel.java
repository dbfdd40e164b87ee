/*
 * Serves a family-settings screen by turning Tuya home SDK calls into numbered results: each query
 * or action either answers at once from the SDK's cached home bean or passes an anonymous callback
 * whose onSuccess and onError forward to resultSuccess or resultError with a code for that
 * operation. The family service, looked up when the model is created, supplies the current home id
 * and performs dismiss, remove and leave; when it is absent those actions return without reporting
 * anything. getCurrentFamily converts the cached home into a FamilyBean, using convertRooms to
 * flatten each room's groups and devices into one list sorted by display order.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {

    private static final String TAG = "bid";

    /**
     * Looked up by class name when the model is created and may be null, so each method that uses
     * it checks for null first.
     */
    private final AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());


    public FamilySettingModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void queryRoomCount() {
        // Reads only the SDK's cached home bean, with no network request. The count is 0 when the
        // service is missing, nothing is cached for the current home, or the room list is null; a
        // cached home with 4 rooms reports code 1 with the value 4.
        HomeBean bean = familyService == null ? null : TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeBean();
        resultSuccess(1, bean == null || bean.getRooms() == null ? 0 : bean.getRooms().size());
    }

    @Override
    public void onDestroy() {

    }
    /**
     * 加载用户
     */
    @Override
    public void queryMemberList(long homeId) {

        // The query is asynchronous: results arrive through the callback, reported with code 2 on
        // success or code 3 on failure.
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> members) {
                // Converts SDK member beans into the family module's bean of the same simple name,
                // hence the fully qualified type.
                List<com.tuya.smart.family.bean.MemberBean> memberBeen = new ArrayList<>();
                for (MemberBean member : members) {
                    // status 3: the invitation was refused
                    if (member.getMemberStatus() == 3) {
                        L.i(TAG, "update Member data member account=" + member.getAccount() + " is refuseStatus so filter");
                    } else {
                        // The nick name becomes the member name and the head picture becomes the
                        // head URL; account, admin flag, home id, member id, uid and status are
                        // copied unchanged.
                        com.tuya.smart.family.bean.MemberBean memberBean = new com.tuya.smart.family.bean.MemberBean();
                        memberBean.setMemberName(member.getNickName());
                        memberBean.setAccount(member.getAccount());
                        memberBean.setAdmin(member.isAdmin());
                        memberBean.setHomeId(member.getHomeId());
                        memberBean.setMemberId(member.getMemberId());
                        memberBean.setHeadUrl(member.getHeadPic());
                        memberBean.setUid(member.getUid());
                        memberBean.setMemberStatus(member.getMemberStatus());
                        memberBeen.add(memberBean);
                    }
                }
                // Reported even when every member was filtered out, as an empty list.
                resultSuccess(2, memberBeen);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(3, errorCode, error);
            }

        });
    }

    @Override
    public void dismissFamily(long homeId) {
        if (familyService == null)
            return;
        L.i(TAG, "removeFamily is called homeId=" + homeId);
        // Success reports code 4 with a null payload; failure reports code 5 with the SDK's code
        // and message.
        familyService.dismissHome(homeId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(5, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(4, null);
            }
        });
    }

    @Override
    public void removeMember(long homeId, long memberId) {
        if (familyService == null)
            return;
        L.i(TAG, "removeMember is called homeId=" + homeId + " memberId=" + memberId);
        // Success reports code 6 with a null payload; failure reports code 7.
        familyService.removeMember(homeId, memberId, new IResultCallback() {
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

    @Override
    public void leaveFamily(final long homeId, long memberId) {
        if (familyService == null)
            return;
        L.i(TAG, "leaveFamily is called homeId=" + homeId + " memberId=" + memberId);
        // Reports with the same codes 6 and 7 as removeMember.
        familyService.leaveHome(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(7, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                resultSuccess(6, null);

                // Only after a successful leave, and after the result is reported, is the leave
                // event sent for homeId, which is final so the anonymous callback can read it; if
                // the business service is not found the event is skipped.
                AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) ServiceLocator.findService(AbsFamilyBusinessService.class.getName());
                if (absFamilyBusinessService != null) {
                    absFamilyBusinessService.sendLeaveFamilyEvent(homeId);
                }
            }
        });
    }

    @Override
    public void queryHomeDetail(long homeId) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();

        // Details are fetched only when nothing is cached for this home; the fetched bean is only
        // logged, errors are ignored, and neither path calls resultSuccess or resultError.
        if (null == homeBean) {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    L.i("FamilySettingModel", bean.toString());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }

    }

    @Override
    public FamilyBean getCurrentFamily() {

        if (familyService == null) {
            return null;
        }

        HomeBean bean = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId()).getHomeBean();
        FamilyBean familyBean = new FamilyBean();
        // Set before the cache check so that a FamilyBean returned without a cached home still
        // carries the current home id, with its other fields left at their defaults.
        familyBean.setHomeId(familyService.getCurrentHomeId());

        if (bean != null) {

            List<DeviceInRoomBean> deviceInRoomBeans = new ArrayList<>();
            // convertRooms accepts a null room list and then returns an empty list.
            familyBean.setRooms(convertRooms(bean.getRooms(), deviceInRoomBeans));
            familyBean.setLat(bean.getLat());
            familyBean.setLon(bean.getLon());
            familyBean.setAddress(bean.getGeoName());
            familyBean.setFamilyName(bean.getName());
            familyBean.setHomeId(bean.getHomeId());
        }
        return familyBean;
    }

    @Override
    public void updateFamily(FamilyBean familyBean) {
        // Requires a non-null familyBean; its name, longitude, latitude and address are passed to
        // updateHome in that order.
        TuyaHomeSdk.newHomeInstance(familyBean.getHomeId()).updateHome(familyBean.getFamilyName(), familyBean.getLon(), familyBean.getLat(), familyBean.getAddress(),
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        resultError(9, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        // A new Object rather than null is the payload for success code 8; failure
                        // reports code 9.
                        resultSuccess(8, new Object());
                    }
                });
    }

    /**
     * Builds one TRoomBean per room, whose entries are that room's groups followed by its devices,
     * sorted by display order; every entry is also appended to deviceInRoomBeans, which
     * accumulates across all rooms.
     */
    private List<TRoomBean> convertRooms(List<RoomBean> roomBeans, List<DeviceInRoomBean> deviceInRoomBeans) {
        List<TRoomBean> tRoomBeans = new ArrayList<>();
        if (roomBeans == null) {
            return tRoomBeans;
        }

        for (RoomBean roomBean : roomBeans) {
            TRoomBean tRoomBean = new TRoomBean();
            // Without a background the TRoomBean keeps its default value.
            if (roomBean.getBackground() != null) {
                tRoomBean.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupBeans = roomBean.getGroupList();
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            List<DeviceInRoomBean> dropAndAdd = new ArrayList<>();
            if (groupBeans != null && !groupBeans.isEmpty()) {
                for (GroupBean groupBean : groupBeans) {
                    DeviceInRoomBean dropAndAddDeviceInRoomBean = new DeviceInRoomBean();
                    // Group ids are numbers and are converted to strings so that groups and
                    // devices share one id field; the type tag tells them apart.
                    dropAndAddDeviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                    dropAndAddDeviceInRoomBean.setName(groupBean.getName());
                    dropAndAddDeviceInRoomBean.setRoomName(roomBean.getName());
                    dropAndAddDeviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    dropAndAddDeviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                    dropAndAddDeviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                    dropAndAdd.add(dropAndAddDeviceInRoomBean);
                    // The same entry object goes into both the per-room list and the shared
                    // accumulator.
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

            // Collections.sort is stable, so equal orders keep groups ahead of devices: a group
            // with order 2 and devices with orders 1 and 2 end up as device 1, then group 2, then
            // device 2.
            Collections.sort(dropAndAdd, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean lhs, DeviceInRoomBean rhs) {
                    return lhs.getDisplayOrder() - rhs.getDisplayOrder();
                }
            });
            // The cast holds because dropAndAdd was created as an ArrayList.
            tRoomBean.setIds((ArrayList<DeviceInRoomBean>) dropAndAdd);
            tRoomBean.setName(roomBean.getName());
            tRoomBean.setRoomId(roomBean.getRoomId());
            tRoomBeans.add(tRoomBean);
        }

        return tRoomBeans;
    }


}
