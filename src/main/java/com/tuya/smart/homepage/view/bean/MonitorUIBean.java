package com.tuya.smart.homepage.view.bean;

/**
 * A monitoring value shown on a row (none in this app's devices).
 */
public class MonitorUIBean {
}
