/*
 * Gives each list item gray dividers one unit wide, chosen by its position: every item gets a
 * right line, and items in some rows also get top and bottom lines.
 */
package com.tuya.smart.ipc.camera.tocopanel.decoration;

import android.content.Context;
import android.support.annotation.Nullable;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import com.tuya.smart.ipc.camera.tocopanel.R;

import unnamed.ServiceLocator;

public class PanelItemDecoration extends Y_DividerItemDecoration {
    private static final int SWIDTH=1;
    private final int mColumnCount;

    public PanelItemDecoration(Context context, int columnCount) {
        super(context);
        this.mColumnCount = columnCount;
    }

    @Nullable
    @Override
    public Y_Divider getDivider(int itemPosition, int groupIndex) {
        Y_Divider divider;
        //应该装饰的个数
        int decorCount=itemPosition/mColumnCount+1;
        // The color is read from the shared context's resources on every call, not once.
        int grayColor = ServiceLocator.getContext().getResources().getColor(R.color.whiteThree);
        // decorCount is the row index plus one, so with 3 columns positions 0-2 give 1 (1 % 3 ==
        // 1, full frame), 3-5 give 2 (right line only) and 9-11 give 4 (full frame again); with
        // one column the remainder is always 0, so only right lines are drawn.
        if (decorCount % mColumnCount == 1) {
            divider = new Y_DividerBuilder().setRightSideLine(true,  grayColor, SWIDTH, 0, 0)
                    .setTopSideLine(true, grayColor, SWIDTH, 0, 0)
                    .setBottomSideLine(true, grayColor, SWIDTH, 0,0)
                    .create();
        } else

        {
            divider = new Y_DividerBuilder().setRightSideLine(true, grayColor, SWIDTH, 0, 0)
                    .create();
        }
        return divider;
    }
}
