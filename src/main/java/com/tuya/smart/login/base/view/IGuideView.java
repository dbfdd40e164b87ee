package com.tuya.smart.login.base.view;

/**
 * The first-run guide: shows the privacy policy before the login screen.
 */
public interface IGuideView {
    void showLoading();

    void hideLoading();

    void showNetError();

    /**
     * Opens the fetched privacy URL in the web container.
     */
    void gotoWeb(String url);
}
