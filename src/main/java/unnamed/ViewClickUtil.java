/*
 * Small view helpers: only setClickListener skips a null view, while setGone and setVisible need a
 * non-null one.
 */
package unnamed;

import android.view.View;

/**
 * Click listeners and visibility of views.
 */
public final class ViewClickUtil {

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
