package com.tuya.smart.commonbiz.bean;

/**
 * A number data point: range, step, scale, unit and how it is shown ("countdown", "percent" or plain).
 */
public interface INumDpParseBean extends IDpParseBean {
    int getMax();

    int getMin();

    /**
     * DeviceServiceImpl never gives less than 1.
     */
    int getStep();

    int getScale();

    String getUnit();

    String getShowType();
}
