package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings page's menu of a device or group, by the page's type, and the third-party controls it may offer.
 */
public interface IThirdControlPanelMore {
    /**
     * dataId names the device or group the page belongs to; type chooses which of the two menus is
     * built.
     */
    List<MenuBean> getMenuList(Context context, String dataId, int type, String name, String locationPosition);

    /**
     * Takes the controls as an ArrayList, not any List.
     */
    List<ThirdControlBean> getThirdControlList(String devId, ArrayList<ThirdControlBean> controls);

    void onDestroy();
}
