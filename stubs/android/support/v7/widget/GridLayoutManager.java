// Stand-in for the Android support library class android.support.v7.widget.GridLayoutManager (not served by Maven Central): written
// from its callers in this app; the RecyclerView stand-in lays its items out in this many columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    int getColumns() {
        return spanCount;
    }

    // ---- span sizes (the home page's grid) ----

    /** How many columns an item takes. */
    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    private SpanSizeLookup spanSizeLookup;

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        // Never read: each item takes one column, unlike the real class.
        this.spanSizeLookup = spanSizeLookup;
    }

    // ---- camera area: the local album's grid ----

    /** Grids here are vertical. */
    public void setOrientation(int orientation) {
    }
}
