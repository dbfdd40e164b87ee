// Stand-in for the Tuya SDK's PlaceFacadeBean (a weather condition's city): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene;


public class PlaceFacadeBean implements java.io.Serializable {
    private String city;
    private long cityId;
    private String area;
    private String province;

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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
