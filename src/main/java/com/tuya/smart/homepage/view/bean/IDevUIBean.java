package com.tuya.smart.homepage.view.bean;

/**
 * A device or group row of the home list.
 */
public interface IDevUIBean extends IHomeUIItem {
}
