package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The row of a list without devices.
 */
public class HomeUIEmptyTip implements IHomeUIItem {
}
