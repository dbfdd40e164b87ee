/*
 * Configuration model for WC pairing. Each getter returns the WC button text, tip, help text, help
 * URL or icon URL from the deviceTypeConfig bean inherited from BaseDeviceConfigModel, and
 * getDeviceTypeConfig returns that bean.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeConfigBean;

public class WcConfigInfo extends BaseDeviceConfigModel {

    public WcConfigInfo(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        return deviceTypeConfig.getWcAddBtText();
    }

    @Override
    public String getTip() {
        return deviceTypeConfig.getWcTip();
    }

    @Override
    public String getHelpButtonText() {
        return deviceTypeConfig.getWcHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getWcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getWcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfig() {
        // The bean reference is returned, so a caller that changes it also changes what every
        // getter here reports.
        return deviceTypeConfig;
    }

}
