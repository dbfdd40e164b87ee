/*
 * Shows a row of clickable titles for a ViewPager. setViewPager stores the pager, listens for page
 * changes and builds the tabs. updateIndicator rebuilds them from the adapter's count and page
 * titles, and markCurrent makes the current page's title bold. Tabs and pages share indexes, so a
 * change to the adapter's pages needs another updateIndicator call.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a pager: one per page with its title; a tap turns to the page, the current one is bold.
 */
public class PagerTab extends LinearLayout {
    private ViewPager viewPager;

    public PagerTab(Context context) {
        super(context);
    }

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Selecting a page, by swipe or by tab, rebolds the tabs.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                markCurrent();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updateIndicator();
    }

    /** Rebuilds the tabs from the pager's titles. */
    public void updateIndicator() {
        // Cleared first so a rebuild replaces the tabs rather than adding to them; with no pager
        // or no adapter the row stays empty.
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so it follows the pager set last.
                    viewPager.setCurrentItem(page);
                }
            });
            addView(tab);
        }
        // Sets the bold tab right after building, before any page change is heard.
        markCurrent();
    }

    private void markCurrent() {
        // Every child is cast to TextView, so only tabs built here may be added; a pager must be
        // set, as both callers ensure.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(null, i == viewPager.getCurrentItem() ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
