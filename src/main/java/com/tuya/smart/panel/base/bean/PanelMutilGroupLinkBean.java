package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * The multi-control group of a device's data point and the rules controlling it.
 */
public class PanelMutilGroupLinkBean {
    public GroupMutilExprBean multiGroup;
    /**
     * Null until assigned; the getter hands out this same list, not a copy.
     */
    public List<PanelMutilExprParentRules> parentRules;

    public GroupMutilExprBean getMultiGroup() {
        return multiGroup;
    }

    public List<PanelMutilExprParentRules> getParentRules() {
        return parentRules;
    }
}
