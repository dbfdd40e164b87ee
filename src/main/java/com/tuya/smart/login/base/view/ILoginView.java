/*
 * LoginActivity's side for LoginPresenter: country display, social-login buttons, two loading
 * pairs and result errors.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

public interface ILoginView {
    void initCountryForSocialLogin();

    void setCountry(String name, String code, String flagUrl, boolean isDefault);

    void showLoginLoading();

    void hideLoginLoading();

    void showLoading();

    void hideLoading();

    void modelResult(int what, Result result);
}
