package com.tuya.smart.personal.base.model;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The About page as its presenter sees it.
 */
public interface IAboutView {
    /** Shows these entries. */
    void updateViewWithAdapter(List<MenuBean> menuBeans);

    /** Builds the entries again. */
    void updateMenuList();
}
