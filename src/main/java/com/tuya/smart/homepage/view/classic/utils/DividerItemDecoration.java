/*
 * Draws a thin light-grey horizontal line under every visible RecyclerView child, spanning the
 * list's width inside its left and right padding. getItemOffsets reserves space for that line only
 * below the item at adapter position 0. Every other item gets no extra offset.
 */
package com.tuya.smart.homepage.view.classic.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import unnamed.ServiceLocator;
import unnamed.DisplayUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{


    private Paint mPaint;
    /**
     * Half a dip converted to pixels once, when the class loads, using the context from
     * ServiceLocator, so that context must be ready before the class is first used.
     */
    private final static int HEIGHT = DisplayUtils.dip2px(ServiceLocator.getContext(),0.5f);

    public DividerItemDecoration(){
        mPaint = new Paint();
        mPaint.setColor(0xFFF2F2F2);

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // getChildAdapterPosition returns -1 for a view that is no longer bound, so such a view
        // gets no inset here.
        if(parent.getChildAdapterPosition(view) ==0) {
            outRect.set(0, 0, 0, HEIGHT);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            // The line starts just below the child's bottom margin and follows its current
            // translationY, so it moves with animated items. For example, bottom 200, margin 0 and
            // translationY 3.4 give top 203 and bottom 203 + HEIGHT.
            final int top = child.getBottom() + params.bottomMargin
                    + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + HEIGHT;

            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
