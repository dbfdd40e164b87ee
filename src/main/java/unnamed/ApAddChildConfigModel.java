/*
 * Serves the AP-mode variant of the add-child configuration screen: each text, help URL and icon
 * getter reads the AP-specific field of the deviceTypeConfig inherited from BaseDeviceConfigModel,
 * so every value depends on that shared config bean.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeConfigBean;

public class ApAddChildConfigModel extends BaseDeviceConfigModel {

    public ApAddChildConfigModel(Context context) {
        super(context);
    }


    @Override
    public String getAddButtonText() {
        return deviceTypeConfig.getApAddBtText();
    }

    @Override
    public String getTip() {
        return deviceTypeConfig.getApTip();
    }

    @Override
    public String getHelpButtonText() {
        return deviceTypeConfig.getApHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getApHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getApTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfig() {
        return deviceTypeConfig;
    }

}
