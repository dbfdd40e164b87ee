package com.tuya.smart.scene.action.view;

/**
 * The page that sets a light action: its colour, brightness and colour temperature.
 */
public interface ILIghtView {
    /**
     * The page title, as a plain string.
     */
    void setTitleString(String title);

    /** The brightness: the value shown, the largest one, the default. */
    void showBrightness(int value, int max, int defaultValue);

    /** The colour (hue, saturation, value) with the largest saturation and value, and the smallest. */
    void showColor(float[] hsv, int[] max, int[] min);

    /** The colour temperature: the value shown, the largest one, the smallest. */
    void showTemp(int value, int max, int min);

    /** The colour picked, as hue (0-360), saturation and value (0-1). */
    float[] getPointHSV();

    /** The colour picked, as hue, saturation and value in the ranges given to showColor. */
    int[] getValueHSV();

    /**
     * The brightness picked, within the range given to showBrightness.
     */
    int getBrightness();

    /**
     * The colour temperature picked, between the smallest and largest values given to showTemp.
     */
    int getTemp();
}
