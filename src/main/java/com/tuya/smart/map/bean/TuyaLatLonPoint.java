package com.tuya.smart.map.bean;

/**
 * A place by latitude and longitude.
 */
public class TuyaLatLonPoint {
    /**
     * Both fields are public and mutable, and 0.0 until set.
     */
    public double latitude;
    public double longitude;
}
