// Stand-in for the Android support library class android.support.v7.widget.helper.ItemTouchHelper (not served by
// Maven Central): written from its callers in this app; the action states of a dragged row.
package android.support.v7.widget.helper;

public class ItemTouchHelper {
    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_DRAG = 2;
}
