package com.tuya.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

/**
 * A bool data point: its two values with their names.
 */
public interface IBoolDpParseBean extends IDpParseBean {
    /**
     * DeviceServiceImpl gives true ("On") first, then false ("Off").
     */
    List<Pair<Boolean, String>> getBoolDps();
}
