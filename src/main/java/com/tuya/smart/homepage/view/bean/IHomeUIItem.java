package com.tuya.smart.homepage.view.bean;

/**
 * A row of the home list: a device or group, or a tip.
 */
public interface IHomeUIItem {
}
