/*
 * Backs the settings screen for a single room. loadRoomDevices asks RoomSettingModel to split the
 * home's devices into those inside and outside the room, while updateRoomDevices and
 * updateRoomName send changes. handleMessage maps the coded replies to view updates, a save error,
 * or a toast for a failed update. onDestroy clears context, view and model before calling the
 * superclass, so every method here has to run before it.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.family.view.IRoomSettingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomSettingPresenter extends BasePresenter {
    private Context context;
    private IRoomSettingView view;
    private IRoomSettingModel model;

    public RoomSettingPresenter(Context context, IRoomSettingView view) {
        this.context = context;
        this.view = view;
        model = new RoomSettingModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        // The fields are cleared before super.onDestroy, so a message handled after this point
        // would find view and context null.
        context = null;
        view = null;
        model = null;
        super.onDestroy();
    }

    public void loadRoomDevices(TRoomBean roomBean, long homeId,ArrayList<DeviceInRoomBean> deviceInRoomBeans) {
        model.splitRoomDevices(roomBean,homeId,deviceInRoomBeans);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                Result failResult = (Result) msg.obj;
                view.saveError(failResult.error);
                break;

            case 2:
                view.saveSuc();
                break;

            case 4:
                view.updateRoomSuc();
                break;

            case 5:
                Result updateFail = (Result) msg.obj;
                // Failure text goes to a toast through the application context instead of to the
                // view.
                ToastUtils.showToast(context.getApplicationContext(),updateFail.getError());
                break;
            case 1:
                Result result = (Result) msg.obj;
                // Code 1 carries a Map whose inRoom and outRoom entries are the two device lists;
                // a missing key gives null for that list.
                Map data = (Map) result.obj;
                List beans = (List) data.get("inRoom");
                List outBeans = (List) data.get("outRoom");
                view.updateData(beans, outBeans);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void updateRoomDevices(TRoomBean roomBean,List<DeviceInRoomBean> addlist,List<DeviceInRoomBean> removeList) {
        // Only the room id is sent, along with the devices to add and the devices to remove.
        model.updateRoomDevices(roomBean.getRoomId(),addlist,removeList);
    }

    public void updateRoomName(TRoomBean familyBean) {
        model.updateRoomName(familyBean);
    }
}
