package com.tuya.smart.panel.base.bean;

/**
 * An automation rule that controls a data point of a multi-control group.
 */
public class PanelMutilExprParentRules {
    /**
     * Only the rule's name is kept, assigned directly.
     */
    public String name;
}
