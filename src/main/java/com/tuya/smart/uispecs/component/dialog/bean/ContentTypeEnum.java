package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The kinds of pages of the content dialog.
 */
public enum ContentTypeEnum {
    TYPE_SINGLECHOOSE,
    TYPE_SEEKBAR,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM,
    TYPE_NUMBERPICKER,
    /**
     * These three, and any constant added later, get a light colour page.
     */
    TYPE_LIGHT_HSV,
    TYPE_LIGHT_WHITE_B,
    TYPE_LIGHT_WHITE_BAT
}
