package com.tuya.smart.family.model;

/**
 * Links a registered account to a home.
 */
public interface ILinkAccountModel {
    /**
     * countryCode and account name the registered account; admin sets its role.
     */
    void linkAccount(long homeId, String countryCode, String account, boolean admin);
}
