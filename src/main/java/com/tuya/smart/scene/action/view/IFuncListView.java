package com.tuya.smart.scene.action.view;

import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The page that lists a device's functions (for an action) or the conditions offered, as menu entries.
 */
public interface IFuncListView {
    void updateList(List<MenuBean> list);

    /**
     * Shows a message whose text the caller has already resolved.
     */
    void showToast(String message);
}
