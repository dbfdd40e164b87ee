package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.widget.Scroller;

/**
 * The scroller a pager turns its pages with.
 */
public class XScroller extends Scroller {

    /**
     * Uses Scroller's default interpolator and duration.
     */
    public XScroller(Context context) {
        super(context);
    }
}
