package unnamed;

import android.view.View;

/**
 * Shows and hides views.
 */
public class ViewVisibilityUtils {

    /**
     * show and hide need a non-null view; showView and hideView skip null.
     */
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /** Shows the view (null: nothing). */
    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** The text's left drawable (a step's tick). */
    public static void setDrawable(android.widget.TextView view, int drawableRes) {
        // The drawable goes on the left and the other sides are cleared; 0 removes the left one as
        // well.
        view.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    /** Hides the view (null: nothing). */
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
