package com.tuya.smart.scene.base.bean;

/**
 * The phone-call notification credits: how many are left, and whether the phone option is offered.
 */
public class MobileTimesCountBean implements java.io.Serializable {
    /**
     * Can be 0 or below. The notification page then sends taps on the phone row to the buy page.
     */
    private int count;
    private boolean hasRule;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasRule() {
        return hasRule;
    }

    public void setHasRule(boolean hasRule) {
        this.hasRule = hasRule;
    }
}
