package com.tuya.smart.uikit;

/**
 * A view of the UI kit that a suite of the app can swap (see assets/view_suite_config.json).
 */
public interface BaseView {
}
