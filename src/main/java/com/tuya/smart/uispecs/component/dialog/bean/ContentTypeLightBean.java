package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A light's colour page: the current values with their ranges (hue, saturation, brightness, or brightness and
 * colour temperature).
 */
public class ContentTypeLightBean extends AbsContentTypeViewBean {
    /**
     * Read by the light colour page. A bean of another class there fails the cast in
     * ContentViewpagerManager.
     */
    private float[] colorCurrent;
    private int[] colorMax;
    private int[] colorMin;

    public float[] getColorCurrent() {
        return colorCurrent;
    }

    public int[] getColorMax() {
        return colorMax;
    }

    public int[] getColorMin() {
        return colorMin;
    }
}
