package com.tuya.smart.panel.reactnative.bean;

/**
 * The points of the laser map's current edit (state 1 appointment, 2 sweep regions, 3 forbidden zones, 4 virtual walls).
 */
public class TypePointData<T> {
    private int type;
    /**
     * TYRCTLaserManager reads this as a PointF for an appointment, or else as a list of lists of
     * PointF.
     */
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
