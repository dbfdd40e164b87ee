/*
 * Getters the presenter reads to register or reset a password, plus button loading and result
 * reporting; PasswordInputActivity takes most of these values from its intent.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IPasswordInputView {
    String getCountryCode();

    String getUserName();

    String getRegion();

    String getVeitificationCode();

    String getPassword();

    /**
     * 1 register, 3 reset the password
     */
    int getMode();

    /**
     * 0 e-mail, 1 phone
     */
    int getPlatform();

    void btnLoading(boolean loading);

    void modelResult(int what, Result result);
}
