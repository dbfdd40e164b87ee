package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWSubConfigActivity;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceGatewayView;

import java.util.List;

public class GatewayDevicePresenter extends DeviceTypePresenter {

    private IDeviceTypeModel model;
    private IDeviceGatewayView view;
    private Context context;

    public GatewayDevicePresenter(final Context context, IDeviceGatewayView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        model = new GatewayDeviceTypeModel(this.context, mHandler);
    }

    public void refreshGatewayList() {
        List<DeviceBean> gwDevs = model.getCapability4097Devices();
        view.updateGateWayList(gwDevs);
    }

    public void refreshSubDeviceList() {
        // Sub-devices also go through updateGateWayList, so the view shows whichever list was
        // refreshed last.
        List<DeviceBean> gwDevs = model.getCapability16385Devices();
        view.updateGateWayList(gwDevs);
    }

    public RoomBean getDeviceRoom(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    /**
     * The uuid is passed under the "devid" extra. The context must be an Activity for the cast.
     */
    public void openSubConfig(Context context, String uuid) {
        Intent intent = new Intent(context, DeviceGWSubConfigActivity.class);
        intent.putExtra("devid", uuid);
        ActivityNavigator.startIntent((Activity) context, intent, 0, true);
    }


}
