/*
 * Edits one room. It moves a chosen set of devices and groups into the room through the Tuya room
 * API, splits a device list into entries inside and outside the room, and renames it. Results are
 * code 1 with the split map, 2 or 3 for the move, and 4 or 5 for the rename.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomSettingModel extends BaseModel implements IRoomSettingModel {

    public RoomSettingModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 保存房间内的设备和群组
     * @param roomId  房间id
     * @param addList  房间内部分
     */
    @Override
    public void updateRoomDevices(long roomId, List<DeviceInRoomBean> addList, List<DeviceInRoomBean> delList) {
        // The field is replaced on every call and filled only from addList.
        deviceGroupList = new ArrayList<>();

        for (DeviceInRoomBean deviceGroupBean : addList) {
            // Only id and type are sent; the type tells the SDK whether the id is a device or a
            // group.
            DeviceAndGroupInRoomBean de = new DeviceAndGroupInRoomBean();
            de.setId(deviceGroupBean.getId());
            de.setType(deviceGroupBean.getType());
            deviceGroupList.add(de);
        }
        // Success reports code 2 with an empty string as payload; failure reports code 3.
        TuyaHomeSdk.newRoomInstance(roomId).moveDevGroupListFromRoom(deviceGroupList, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(3, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(2, "");
            }
        });
    }

    /**
     * Holds the list built by the latest updateRoomDevices call.
     */
    private List<DeviceAndGroupInRoomBean> deviceGroupList;

    /**
     * 按房间内外划分设备列表
     */
    @Override
    public void splitRoomDevices(TRoomBean tRoomBean, long homeId, ArrayList<DeviceInRoomBean> list) {
        List<DeviceInRoomBean> froms = tRoomBean.getIds();
        List<DeviceInRoomBean> tos = list;
        // Null inputs become empty lists, so a room with no ids yields an empty inRoom list and
        // the full outRoom list.
        if (tos == null) {
            tos = new ArrayList<>();
        }
        if (froms == null) {
            froms = new ArrayList<>();
        }
        // This changes the caller's list in place, dropping every entry that equals one in the
        // room. For example, list [A, B, C] with room [B] gives outRoom [A, C] and inRoom [B].
        tos.removeAll(froms);
        Map<String, List<DeviceInRoomBean>> map = new HashMap<>();
        map.put("inRoom", froms);
        // The map is keyed by the fixed strings inRoom and outRoom, which listeners must read by
        // name.
        map.put("outRoom", tos);
        resultSuccess(1, map);
    }

    @Override
    public void updateRoomName(TRoomBean tRoomBean) {

        long roomId = tRoomBean.getRoomId();
        // The rename uses only the bean's id and name. Success is code 4 with no payload, and
        // failure is code 5.
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(tRoomBean.getName(), new IResultCallback() {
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
}
