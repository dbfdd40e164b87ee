package com.tuya.smart.commonbiz.api.iconfont;

/**
 * The icon font: the glyph of an icon name (found by class name; none registered here).
 */
public abstract class AbsIconFontService {
    public abstract String getIconFontContent(String iconName);
}
