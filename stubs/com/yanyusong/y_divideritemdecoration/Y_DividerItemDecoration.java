// Stand-in for the y_divideritemdecoration library's Y_DividerItemDecoration (not served by Maven Central): written from
// its callers in this app. Each item keeps room for the lines its divider asks for.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract Y_Divider getDivider(int itemPosition, int groupIndex);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Y_Divider divider = getDivider(parent.getChildAdapterPosition(view), 0);
        if (divider != null) {
            outRect.set((int) (divider.left * density), (int) (divider.top * density),
                    (int) (divider.right * density), (int) (divider.bottom * density));
        }
    }
}
