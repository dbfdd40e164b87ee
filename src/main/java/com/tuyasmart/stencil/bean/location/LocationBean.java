/*
 * Holds a location's country code, language and phone code, together with its longitude and
 * latitude. LocationEventModel carries it on the event bus.
 */
package com.tuyasmart.stencil.bean.location;

public class LocationBean {
    private String countryCode;
    private String lang;
    private String phoneCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    // ---- scenes: the position of the location ----

    private double lon;
    /**
     * Like lon, lat is a primitive double that reads 0.0 until set, and 0.0/0.0 is a real
     * position, so an unset location cannot be told from a set one.
     */
    private double lat;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
