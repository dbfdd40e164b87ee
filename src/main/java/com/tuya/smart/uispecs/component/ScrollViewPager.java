/*
 * A ViewPager that holds an IScrollManager, which is given through setIScrollManager.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A pager whose page turning is controlled by an {@link IScrollManager}.
 */
public class ScrollViewPager extends ViewPager {
    /**
     * Null until setIScrollManager is called; a later call replaces the earlier manager.
     */
    private IScrollManager scrollManager;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIScrollManager(IScrollManager scrollManager) {
        this.scrollManager = scrollManager;
    }
}
