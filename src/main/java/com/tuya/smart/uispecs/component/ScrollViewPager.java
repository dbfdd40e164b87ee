package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v4.view.ViewPager;

/**
 * The pager of pages with tabs (e.g. the add-device hub's "Add manually" and "Auto scan").
 */
public class ScrollViewPager extends ViewPager {

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
