package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.uispecs.component.tab.PagerTab;

/**
 * The tabs of a pager, with the looks a page sets (caps, bold text, indicator width).
 */
public class PagerSlidingTabStrip extends PagerTab {
    /**
     * Caps default to on; the other looks default to off.
     */
    private boolean allCaps = true;
    private boolean indicatorWidthFollowText;
    private boolean allTabTextBold;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setTabIndicatorWidthFollowText(boolean followText) {
        indicatorWidthFollowText = followText;
    }

    public void setAllTabTextBold(boolean bold) {
        allTabTextBold = bold;
    }

    /** The pager's pages changed: the tabs are rebuilt. */
    public void notifyDataSetChanged() {
        // Call after the pager's pages change so the tabs match.
        updateIndicator();
    }
}
