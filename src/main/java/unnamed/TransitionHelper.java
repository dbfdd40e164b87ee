/*
 * Finishes activities and sets their exit animation from an integer code. This follows
 * ActivityNavigator's mapping, except that -1 leaves the system default transition in place.
 */
package unnamed;

import android.app.Activity;

import com.tuyasmart.stencil.R;

public class TransitionHelper {

    public static void finishActivity(Activity fromActivity) {
        fromActivity.finish();
        // Type 1 slides in from the left and out to the right, the backward direction.
        overrideTransition(fromActivity, 1);
    }

    public static void finishActivityWithAnimation(Activity fromActivity, int animType) {
        fromActivity.finish();
        overrideTransition(fromActivity, animType);
    }

    /**
     * Codes 0 to 6 pick fixed animation pairs. Any other value except -1, for example 7, falls to
     * magnify and fade.
     */
    public static void overrideTransition(Activity fromActivity, int animType) {
        if (animType == 0) {
            fromActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (animType == 1) {
            fromActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (animType == 2) {
            fromActivity.overridePendingTransition(R.anim.easein, R.anim.easeout);
        } else if (animType == 3) {
            fromActivity.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none_medium_time);
        } else if (animType == 4) {
            fromActivity.overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        } else if (animType == 5) {
            fromActivity.overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
        } else if (animType == 6) {
            fromActivity.overridePendingTransition(R.anim.slide_none, R.anim.popup_scale_out);
        } else if (animType != -1) {
            fromActivity.overridePendingTransition(R.anim.magnify_fade_in, R.anim.fade_out);
        }
    }

}
