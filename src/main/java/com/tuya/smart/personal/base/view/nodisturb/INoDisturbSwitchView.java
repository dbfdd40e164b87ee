package com.tuya.smart.personal.base.view.nodisturb;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The notification settings page as its presenter sees it.
 */
public interface INoDisturbSwitchView {
    /** Shows the push switch on or off. */
    void showPushEnabled(boolean enabled);

    /** Shows the message-type switches and the do-not-disturb summary. */
    void updateMenu(List<MenuBean> menuBeans);
}
