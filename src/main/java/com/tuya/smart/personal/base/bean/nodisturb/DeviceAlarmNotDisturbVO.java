package com.tuya.smart.personal.base.bean.nodisturb;

/**
 * One do-not-disturb period for device alarms, as the cloud lists them.
 */
public class DeviceAlarmNotDisturbVO {
}
