package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of icon buttons a camera control bar is made of, each with its id and a description for accessibility.
 */
class ChildViews {

    /**
     * Returns the button already added to the bar.
     */
    static ImageView add(LinearLayout bar, int id, int iconResId, String description) {
        Context context = bar.getContext();
        ImageView button = new ImageView(context);
        button.setId(id);
        button.setImageResource(iconResId);
        button.setContentDescription(description);
        // The padding is in pixels, not dp.
        button.setPadding(12, 12, 12, 12);
        // Width 0 with weight 1 splits the bar equally among its buttons whatever the icon sizes.
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    static void enable(View view, boolean enable) {
        view.setEnabled(enable);
        // A disabled button is drawn half transparent.
        view.setAlpha(enable ? 1.0f : 0.5f);
    }
}
