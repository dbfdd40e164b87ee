/*
 * Builds a two-state drawable from two resource ids: the selected image while the view is
 * selected, the normal one otherwise.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawables {

    public static Drawable create(Context context, int normal, int selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, context.getDrawable(selected));
        // The empty state set matches any state, so it must come after the selected entry;
        // StateListDrawable uses the first entry that matches.
        drawable.addState(new int[]{}, context.getDrawable(normal));
        return drawable;
    }
}
