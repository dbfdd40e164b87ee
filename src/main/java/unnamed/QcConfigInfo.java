/*
 * Configuration model for QC pairing. Each getter returns the QC button text, tip, help text, help
 * URL or icon URL from the deviceTypeConfig bean inherited from BaseDeviceConfigModel, and
 * getDeviceTypeConfig returns that bean.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeConfigBean;

public class QcConfigInfo extends BaseDeviceConfigModel {

    public QcConfigInfo(Context context) {
        super(context);
    }

    @Override
    public String getAddButtonText() {
        return deviceTypeConfig.getQcAddBtText();
    }

    @Override
    public String getTip() {
        return deviceTypeConfig.getQcTip();
    }

    @Override
    public String getHelpButtonText() {
        return deviceTypeConfig.getQcHelpBtText();
    }

    @Override
    public String getHelpUrl() {
        return deviceTypeConfig.getQcHelpUrl();
    }

    @Override
    public String getTipIconUrl() {
        return deviceTypeConfig.getQcTipIconUrl();
    }

    @Override
    public DeviceTypeConfigBean getDeviceTypeConfig() {
        // The bean reference is returned, so a caller that changes it also changes what every
        // getter here reports.
        return deviceTypeConfig;
    }

}
