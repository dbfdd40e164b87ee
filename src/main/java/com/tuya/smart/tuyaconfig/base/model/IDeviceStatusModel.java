package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeConfigBean;

/**
 * The texts of a pairing page for one mode (EZ, AP, QC, wired) of the chosen product.
 */
public interface IDeviceStatusModel {
    String getAddButtonText();

    String getTip();

    String getHelpButtonText();

    /**
     * Where the help button leads.
     */
    String getHelpUrl();

    String getTipIconUrl();

    /**
     * The product's settings for this pairing mode, from which the texts above come.
     */
    DeviceTypeConfigBean getDeviceTypeConfig();
}
