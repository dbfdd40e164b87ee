package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The account and security page's entries.
 */
public interface IAccountModel {
    List<MenuBean> getMenus();

    void onDestroy();
}
