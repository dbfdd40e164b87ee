package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the faces to confirm: it turns by swiping only when allowed (the page turns it after each answer).
 */
public class AddFaceItemViewPager extends ViewPager {
    private boolean canScroll = true;

    public AddFaceItemViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refusing both interception and touch keeps swipes from turning the page; setCurrentItem
        // still turns it.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
