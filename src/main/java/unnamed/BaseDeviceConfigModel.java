/*
 * Loads the pairing page texts once, at construction, from the JSON the hub stored in preferences;
 * subclasses read deviceTypeConfig.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeConfigBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;

/**
 * The texts of the chosen product's pairing pages, as the add-device hub stored them ("device_type_config_json").
 */
public abstract class BaseDeviceConfigModel implements IDeviceStatusModel {
    protected final Context mContext;
    protected DeviceTypeConfigBean deviceTypeConfig;

    public BaseDeviceConfigModel(Context context) {
        this.mContext = context;
        String json = AppPreferences.getString("device_type_config_json");
        // With no stored JSON, or a parse that yields null, an empty bean is used, so
        // deviceTypeConfig is not null once the constructor returns.
        deviceTypeConfig = TextUtils.isEmpty(json) ? null : JSON.parseObject(json, DeviceTypeConfigBean.class);
        if (deviceTypeConfig == null) {
            deviceTypeConfig = new DeviceTypeConfigBean();
        }
    }
}
