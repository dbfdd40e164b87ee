/*
 * Immutable country record set once in its constructor; CountryListActivity shows its name and
 * code, and CountryUtils fills the flag address with "" and the pinyin from CountryBean.getSpell
 * or "".
 */
package com.tuya.smart.login.base.bean;

public class CountryData {
    private final String countryName;
    private final String countryCode;
    private final String countryFlagUrl;
    private final String pinyin;

    public CountryData(String countryName, String countryCode, String countryFlagUrl, String pinyin) {
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.countryFlagUrl = countryFlagUrl;
        this.pinyin = pinyin;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public String getPinyin() {
        return pinyin;
    }
}
