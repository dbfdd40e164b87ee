package com.tuya.smart.personal.base.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The account and security page: its entries and the name of the account's data centre.
 */
public interface IAccountView {
    void updateMenus(List<MenuBean> menuBeans);

    void showDataCenter(String name);
}
