package com.tuya.smart.commonbiz.api.iconfont;

/**
 * The icon font: the glyph of an icon name (found by class name; none registered here).
 */
public abstract class AbsIconFontService {
    /**
     * DeviceServiceImpl's data points give no icon name (null).
     */
    public abstract String getIconFontContent(String iconName);

    // ---- panels: the icon font as a typeface for the RN panels ----

    public abstract android.graphics.Typeface loadIconFont();
}
