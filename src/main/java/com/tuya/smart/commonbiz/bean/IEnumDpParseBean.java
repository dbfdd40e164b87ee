package com.tuya.smart.commonbiz.bean;

import java.util.List;

/**
 * An enum data point: its values and their names.
 */
public interface IEnumDpParseBean extends IDpParseBean {
    /**
     * In DeviceServiceImpl the display names are the range values themselves.
     */
    List<String> getRangList();

    List<String> getDisplayNameList();
}
