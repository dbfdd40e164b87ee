package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A page picking a number from a range by steps, shown with its scale and unit.
 */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {
    private int current;
    private int max;
    private int min;
    /**
     * 1 unless set, so a bean built without a step still has a non-zero one.
     */
    private int step = 1;
    private int scale;
    private String unit;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        // Only the first call records the opening value read by getFirst. Later calls change
        // current alone.
        keepFirst(current);
        this.current = current;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getStep() {
        return step;
    }

    public int getScale() {
        return scale;
    }

    public String getUnit() {
        return unit;
    }
}
