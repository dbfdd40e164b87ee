package com.tuya.smart.family.view;

/**
 * The page that links a registered account to a home.
 */
public interface ILinkAccountView {
    void setCountry(String countryName, String countryCode, boolean isDefault);

    void linkAccountFail(String error, String errorCode);

    /**
     * Gets the account that was linked.
     */
    void linkAccountSuc(String account);
}
