package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;

public class DeviceTypePresenter2 extends DeviceTypePresenter {

    public DeviceTypePresenter2(Context mContext, IDeviceTypeView view) {
        super(mContext, view);
    }

    @Override
    public void startGatewayConfig(Context context, DeviceTypeBeanWrapper typeBeanDetail) {
        Intent intent = new Intent(context, DeviceGWConfigActivity.class);
        intent.putExtra("extra_device_type_capability", typeBeanDetail.getTypeBean().getCapability());
        intent.putExtra("extra_device_type_category", typeBeanDetail.getTypeBean().getCategory());
        AppPreferences.set("device_type_config_json", JSONObject.toJSONString(typeBeanDetail.getTypeBean().getDisplay()));
        // The cast requires the given context to be an Activity.
        ActivityNavigator.startActivityForResult((Activity) context, intent, 911, 0, false);
    }
}
