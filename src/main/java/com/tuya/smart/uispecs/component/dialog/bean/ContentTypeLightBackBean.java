package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * What a light's colour page hands back: the colour as a point and as values, the temperature and the brightness.
 */
public class ContentTypeLightBackBean {
    /**
     * The arrays are stored as given, not copied, so later changes by the caller show through.
     */
    private float[] pointHSV;
    private int[] valueHSV;
    private int temp;
    private int brightness;

    public void setPointHSV(float[] pointHSV) {
        this.pointHSV = pointHSV;
    }

    public void setValueHSV(int[] valueHSV) {
        this.valueHSV = valueHSV;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
