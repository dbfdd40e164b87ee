// Stand-in for the Android support library class android.support.v7.widget.LinearLayoutManager (not served by Maven
// Central): written from its callers in this app; the RecyclerView stand-in lays its items out in one column.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    int getColumns() {
        return 1;
    }

    /** The stand-in's lists lay out all their items from the first one. */
    public int findFirstVisibleItemPosition() {
        // Always 0 even when scrolled, unlike the real class.
        return 0;
    }

    /** Whether the list scrolls vertically by itself (a list inside a scrolling page says no). */
    public boolean canScrollVertically() {
        return true;
    }

    // ---- camset ----

    public void setOrientation(int orientation) {
    }
}
