/*
 * Holds the settings of a numeric value page as plain fields: the range, step, scale, unit,
 * current value, two input kinds and several display flags. No method computes anything. Each
 * getter returns what its setter stored, and every field starts at 0, false or null.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A numeric condition value as its page shows it: the range, step, scale, unit, the current value and how it is entered.
 */
public class ShowValueBean implements java.io.Serializable {
    /**
     * Nothing checks that minValue <= currentValue <= maxValue or that the step is non-zero, so
     * whoever fills the bean must keep them consistent. A step of 0 stays 0.
     */
    private int maxValue;
    private int minValue;
    private int scale;
    private int step;
    private String unit;
    private int currentValue;
    /**
     * intputType and inputStyle are two separate ints, each read and written only through its own
     * pair of methods.
     */
    private int intputType;
    private int inputStyle;
    private boolean showDisplay;
    /**
     * persent and persent1, like countDown and countDown1, are independent flags; setting one of a
     * pair leaves the other unchanged.
     */
    private boolean persent;
    private boolean persent1;
    private boolean countDown;
    private boolean countDown1;

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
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

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public int getIntputType() {
        return intputType;
    }

    public void setIntputType(int intputType) {
        this.intputType = intputType;
    }

    public int getInputStyle() {
        return inputStyle;
    }

    public void setInputStyle(int inputStyle) {
        this.inputStyle = inputStyle;
    }

    public boolean isShowDisplay() {
        return showDisplay;
    }

    public void setShowDisplay(boolean showDisplay) {
        this.showDisplay = showDisplay;
    }

    public boolean isPersent() {
        return persent;
    }

    public void setPersent(boolean persent) {
        this.persent = persent;
    }

    public boolean isPersent1() {
        return persent1;
    }

    public void setPersent1(boolean persent1) {
        this.persent1 = persent1;
    }

    public boolean isCountDown() {
        return countDown;
    }

    public void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    public boolean isCountDown1() {
        return countDown1;
    }

    public void setCountDown1(boolean countDown1) {
        this.countDown1 = countDown1;
    }
}
