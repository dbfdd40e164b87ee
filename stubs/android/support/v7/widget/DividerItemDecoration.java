// Stand-in for the Android support library's DividerItemDecoration: written from its callers in this app; a line
// (the drawable's height) under each item.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    /**
     * Unlike the real class, loads no theme divider.
     */
    public DividerItemDecoration(Context context, int orientation) {
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider == null ? 0 : Math.max(0, divider.getIntrinsicHeight()));
    }
}
