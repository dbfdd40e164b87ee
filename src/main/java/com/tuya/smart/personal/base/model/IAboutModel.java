/*
 * Supplies the About page's entries, built from three page flags, and has onDestroy for when the
 * page ends.
 */
package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The About page's entries.
 */
public interface IAboutModel {
    List<MenuBean> getMenuBeans(boolean isNewCenterPage, boolean privacyPolicy, boolean userAgreement);

    void onDestroy();
}
