/*
 * A vertical LinearLayout that centers an icon above a title and serves as its own tab content.
 * The ITabItemUi setters pass their values straight to those two child views.
 */
package com.tuya.smart.tab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.api.tab.bar.ITabItemUi;

/**
 * A tab with its icon above its title.
 */
public class MixedTabItemView extends LinearLayout implements ITabItemUi {
    /**
     * Protected so subclasses can hide or restyle either part; the icon-only tab hides the title
     * this way.
     */
    protected final ImageView icon;
    protected final TextView title;

    public MixedTabItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        title = new TextView(context);
        // Adding the icon first places it above the title in the vertical layout.
        addView(icon);
        addView(title);
    }

    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setTitleColor(ColorStateList colors) {
        title.setTextColor(colors);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    @Override
    public View getContentView() {
        return this;
    }
}
