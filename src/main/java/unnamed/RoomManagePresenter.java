/*
 * Drives the room management screen for one home. It loads, saves the order of and deletes rooms
 * through RoomManageModel, and opens the add-room and room-setting screens. handleMessage turns
 * the model's coded Result messages into view calls for the room list, saving, deleting and the
 * devices grouped by room. The homeId given at construction is kept so that a UI update event of
 * type 10001 reloads that home's rooms. The event-bus registration made in the constructor is
 * undone in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.event.UIUpdateEvent;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent {

    private Context context;
    private IRoomManageModel model;
    private IRoomManageView view;
    /**
     * This is the home used by the event-driven reload; loadRooms takes its own id and does not
     * change this field.
     */
    private long homeId;

    public RoomManagePresenter(Context context, IRoomManageView view, long homeId) {
        this.context = context;
        this.view = view;
        model = new RoomManageModel(context, mHandler);
        this.homeId = homeId;
        TuyaSdk.getEventBus().register(this);
    }

    public void loadRooms(long homeId) {
        model.queryRoomList(homeId);
    }


    /**
     * The order of the list passed here is what sortRooms receives; the outcome comes back as code
     * 2 on success or 6 on failure.
     */
    public void saveRooms(long homeId,  List<TRoomBean> tRoomBeanList) {
        model.sortRooms(homeId, tRoomBeanList);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 1 is the room list, 3 a list failure, 2 and 6 a save success or failure, 4 and 5
        // a delete success or failure, and 7 the devices in rooms.
        switch (msg.what) {
            case 1:
                Result roomListResult = (Result) msg.obj;
                view.updateData((List) roomListResult.obj);
                break;
            case 3:
                Result error = (Result) msg.obj;
                view.getRoomListFail(error.error, error.errorCode);
                break;
            case 2:
                view.saveSuc();
                break;
            case 6:
                Result saveError = (Result) msg.obj;
                view.saveFail(saveError.error, saveError.errorCode);
                break;
            case 4:
                view.deleteRoomSuc();
                break;
            case 5:
                Result deleteError = (Result) msg.obj;
                view.deleteRoomFail(deleteError.error, deleteError.errorCode);
                break;
            case 7:
                Result deviceInRoomBeanResult = (Result) msg.obj;
                view.getDevTypeData((List) deviceInRoomBeanResult.obj);
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void openAddRoom(FamilyBean bean) {
        // The shared UpdateNameActivity page is opened with type add_room, an empty starting
        // value, the localised room-name label and the family bean, and its title is the add_room
        // string.
        Map<String, Object> params = new HashMap<>();
        params.put("update_name", context.getString(R.string.room_name));
        params.put("update_value", "");
        params.put("type", "add_room");
        params.put("familybean", bean);
        MistNavigator.open(UpdateNameActivity.class, (Activity) context, context.getString(R.string.add_room), "family_update_name.mist", "", params, false, true, 0, 3);
    }

    public void openRoomSetting(TRoomBean roomBean, FamilyBean bean, ArrayList<DeviceInRoomBean> deviceInRoomBeans) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra("roomBean", roomBean);
        // Only the home id is taken from the family bean, so bean must not be null or getHomeId
        // throws; room bean, home id and the device list match the inputs of
        // RoomSettingPresenter.loadRoomDevices.
        intent.putExtra("homeId", bean.getHomeId());
        intent.putExtra("allDevices", deviceInRoomBeans);
        // Context is cast to Activity here, as in openAddRoom, so this presenter needs an Activity
        // context.
        ActivityNavigator.startActivityForResult((Activity) context, intent, 0, 0, false);
    }



    public void deleteRoom(long familyId, TRoomBean roomBean) {
        model.removeRoom(familyId, roomBean);
    }


    @Override
    public void onEventMainThread(UIUpdateEventModel event) {
        // Only type 10001 triggers a reload, and it uses the stored homeId; all other UI update
        // types are ignored.
        if (event.getTpye() == 10001) {
            model.queryRoomList(homeId);
        }
    }

    public FamilyBean getFamily() {
        return model.getCurrentFamily();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
