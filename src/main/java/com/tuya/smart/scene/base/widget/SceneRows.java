/*
 * Inflates one list row into the given container, fills its title and value, sets its tap handler
 * and appends it. The row is returned so callers can change it further.
 */
package com.tuya.smart.scene.base.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;

/**
 * The rows of the scene pages' lists: a title, a value and a tap.
 */
public final class SceneRows {

    private SceneRows() {
    }

    public static View add(ViewGroup list, String title, String value, View.OnClickListener click) {
        View row = LayoutInflater.from(list.getContext()).inflate(R.layout.scene_item_row, list, false);
        ((TextView) row.findViewById(R.id.tv_row_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_row_value)).setText(value == null ? "" : value);
        // The listener may be null: the face list passes null here and sets its own listener on
        // the returned row afterwards.
        row.setOnClickListener(click);
        list.addView(row);
        return row;
    }
}
