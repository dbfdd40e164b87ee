package unnamed;

import android.view.View;

/**
 * Shows and hides views.
 */
public class ViewVisibilityUtils {

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }
}
