package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * The last row of a home list.
 */
public class HomeUILastTip implements IHomeUIItem {
}
