/*
 * Carries a place chosen for a weather condition, as plain fields with no checks.
 * EventSender.placeChoose wraps it in a PlaceChooseEventModel and posts it on the event bus. It
 * implements Serializable, so any field added here must be serializable too.
 */
package com.tuyasmart.stencil.bean;

/**
 * A place (a city with its id, area and address) for a weather condition.
 */
public class PlaceFacadeBean implements java.io.Serializable {
    private String city;
    /**
     * cityId is a primitive long, so an unset id reads 0 rather than null.
     */
    private long cityId;
    private String address;
    private String province;
    private String area;
    /**
     * A new place starts with choose false until setChoose is called.
     */
    private boolean choose;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
