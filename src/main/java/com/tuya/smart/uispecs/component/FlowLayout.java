/*
 * A LinearLayout whose content comes from a BaseFuncFlowAdapter: setAdapter hands this layout to
 * the adapter's attach, so the adapter must not be null.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tuya.smart.homepage.view.base.adapter.BaseFuncFlowAdapter;

/**
 * Lays chips out one after another.
 */
public class FlowLayout extends LinearLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseFuncFlowAdapter adapter) {
        adapter.attach(this);
    }
}
