package com.tuya.smart.map.callback;

/**
 * Hears the addresses a geocode search found.
 */
public interface OnTuyaGeocodeSearchListener {
}
