package com.tuya.smart.personal.base.model.nodisturb;

import com.tuya.smart.sdk.bean.push.PushType;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The notification settings: the push switch, the switch of each message type and the do-not-disturb summary.
 */
public interface INodisturbSwitchModel {
    void loadPushStatus();

    void setPushEnabled(boolean enabled);

    void setPushTypeEnabled(PushType type, boolean enabled);

    List<MenuBean> buildMenuList();

    void onDestroy();
}
