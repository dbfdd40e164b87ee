package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Common set-up of the app's lists.
 */
public class RecyclerViewUtils {

    /** A list inside a scrolling page: it does not take the focus nor scroll by itself. */
    public static void initRecyclerView(RecyclerView recyclerView) {
        // Without this the list can take focus when laid out and make the outer page jump to it.
        recyclerView.setFocusable(false);
        // The outer scrolling page handles all scrolling and flings.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
