package com.tuya.smart.scene.base.bean;

/**
 * The user that phone-call notifications of a scene go to.
 */
public class VoiceUserBean implements java.io.Serializable {
    /**
     * mobile and countryCode are kept apart. Neither is checked or formatted.
     */
    private String mobile;
    private String countryCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
