package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The row before the devices shared with the user.
 */
public class HomeUIShareTip implements IHomeUIItem {
}
