/*
 * View for registration's first step: the presenter reads the account and country code, toggles
 * the button's loading state, and either moves on to the verification-code page or reports a
 * Result.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface IAccountInputView {
    void setCountryInfo(String name, String code, String flagUrl, boolean isDefault);

    String getAccount();

    String getCountryCode();

    void btnLoading(boolean loading);

    void gotoVertifyCodeActivity();

    void modelResult(int what, Result result);
}
