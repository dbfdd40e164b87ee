package com.tuya.smart.api.tab.bar;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The look of one tab in the tab bar.
 */
public interface ITabItemUi {
    void setTitle(String title);

    /**
     * A ColorStateList lets the title colour follow the tab's state.
     */
    void setTitleColor(ColorStateList colors);

    void setIconDrawable(Drawable drawable);

    View getContentView();
}
