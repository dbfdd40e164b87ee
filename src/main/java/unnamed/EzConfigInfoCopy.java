/*
 * Configuration model for EZ pairing. Each getter returns the matching EZ field (button text, tip,
 * help text, help URL, icon URL) of the inherited deviceTypeConfig bean, and getDeviceTypeConfig
 * returns the bean itself.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeConfigBean;

public class EzConfigInfoCopy extends BaseDeviceConfigModel {

    public EzConfigInfoCopy(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        return deviceTypeConfig.getEzAddBtText();
    }

    @Override
    public String getTip() {
        return deviceTypeConfig.getEzTip();
    }

    @Override
    public String getHelpButtonText() {
        return deviceTypeConfig.getEzHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getEzHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getEzTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfig() {
        // The bean reference is returned, so a caller that changes it also changes what every
        // getter here reports.
        return deviceTypeConfig;
    }

}
