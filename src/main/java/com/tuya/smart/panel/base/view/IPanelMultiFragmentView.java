package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.GroupExprBean;

import java.util.List;

/**
 * The page of one multi-control group: its name, its switch (enabled) and its data points.
 */
public interface IPanelMultiFragmentView {
    void updateMutilCheck(boolean checked);

    void updateMutilName(String name);

    void updateAdapte(List<GroupExprBean.GroupDetailBean> list);

    /**
     * The view holds the user's edits; the presenter reads the switch state and name back from it.
     */
    boolean mutilCheck();

    String mutilGroupName();
}
