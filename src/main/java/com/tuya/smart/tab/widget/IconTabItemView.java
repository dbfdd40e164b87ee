package com.tuya.smart.tab.widget;

import android.content.Context;
import android.view.View;

/**
 * A tab that shows its icon only.
 */
public class IconTabItemView extends MixedTabItemView {

    public IconTabItemView(Context context) {
        super(context);
        // GONE rather than INVISIBLE, so the icon is centred alone. setTitle still updates the
        // hidden text.
        title.setVisibility(View.GONE);
    }
}
