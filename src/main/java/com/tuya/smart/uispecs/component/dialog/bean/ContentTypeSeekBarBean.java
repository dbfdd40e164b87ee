package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A page setting a number with a seek bar: range, step, scale, unit and type (0 plain, 2 and 3 percent).
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int current;
    private int max;
    private int min;
    private int scale;
    /**
     * 1 unless set, so a bean built without a step still has a non-zero one.
     */
    private int step = 1;
    private String unit;
    private int type;
    /**
     * Null unless the page has its own icons.
     */
    private int[] iconResourceId;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        // Only the first call records the opening value. For example, setCurrent(30) then
        // setCurrent(50) keeps getFirst at 30 and current at 50.
        keepFirst(current);
        this.current = current;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The icons of the minus and plus buttons, when the page has its own. */
    public int[] getIconResourceId() {
        return iconResourceId;
    }
}
