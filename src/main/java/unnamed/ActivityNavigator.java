/*
 * Starts activities and closes them, each time setting the enter and exit animation from a small
 * integer code. The start helpers share one pattern: launch, optionally finish the caller, then
 * apply the transition. overrideTransition must run after the launch or finish it decorates,
 * because Android applies a pending transition only to the most recent start or finish.
 * openBrowser instead builds a bundle and hands it to UrlRouter under the "browser" target.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuyasmart.stencil.R;

public class ActivityNavigator {

    /**
     * A null target class returns without doing anything; a null source activity is handled later,
     * in startIntent.
     */
    public static void startActivity(Activity fromActivity, Class<? extends Activity> toClass, int animType, boolean finishFromActivity) {
        if (toClass == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(fromActivity, toClass);
        startIntent(fromActivity, intent, animType, finishFromActivity);
    }

    /**
     * Chooses the page for the in-app browser. If the theme enables native help, a bundled HTML
     * asset is used, Chinese or English by device language; otherwise it uses the given uri, or a
     * fixed reset page when uri is null or empty.
     */
    public static void openBrowser(Activity context, String title, String uri) {
        Bundle extras = new Bundle();
        extras.putBoolean("Login", false);
        extras.putBoolean("Refresh", true);
        extras.putBoolean("Toolbar", true);
        extras.putString("Title", title);

        final int[] attrs = new int[]{R.attr.is_add_device_help_get_from_native};
        // The theme attribute is read from the calling activity's theme, so different screens can
        // answer differently; it defaults to false when unset.
        TypedArray ta = context.obtainStyledAttributes(attrs);

        boolean isnativehelp = ta.getBoolean(0, false);
        if (isnativehelp) {
            if (TuyaUtil.isZh(ServiceLocator.getContext())) {
                extras.putString("Uri", "file:///android_asset/distributionNetwork_cn.html");
            } else {
                extras.putString("Uri", "file:///android_asset/distributionNetwork_en.html");
            }
        } else {
            if (TextUtils.isEmpty(uri)) {
                extras.putString("Uri", "https://smart.tuya.com/reset");
            } else {
                extras.putString("Uri", uri);
            }
        }

        // The TypedArray is recycled once its only value has been read and before routing.
        ta.recycle();
        UrlRouter.execute(UrlRouter.makeBuilder(context, "browser").putExtras(extras));
    }

    /**
     * Returns silently on a null activity. The caller is finished after the launch, so the new
     * activity is already on its way when the old one closes.
     */
    public static void startIntent(Activity fromActivity, Intent intent, int animType, boolean finishFromActivity) {
        if (fromActivity == null) {
            return;
        }

        fromActivity.startActivity(intent);
        if (finishFromActivity) {
            fromActivity.finish();
        }
        overrideTransition(fromActivity, animType);
    }

    public static void startActivityForResult(Activity fromActivity, Intent intent, int req, int animType, boolean finishFromActivity) {
        if (fromActivity == null) {
            return;
        }
        fromActivity.startActivityForResult(intent, req);
        if (finishFromActivity) {
            fromActivity.finish();
        }

        overrideTransition(fromActivity, animType);
    }

    /**
     * Results come back through the fragment, but the transition is set on its host activity,
     * since only activities can override transitions.
     */
    public static void startFragmentForResult(Fragment fragment, Intent intent, int req, int animType) {
        if (fragment == null) {
            return;
        }

        fragment.startActivityForResult(intent, req);

        overrideTransition(fragment.getActivity(), animType);
    }

    /**
     * Type 1 slides in from the left and out to the right, the reverse of type 0, so going back
     * mirrors going forward.
     */
    public static void finishActivity(Activity fromActivity) {
        fromActivity.finish();
        overrideTransition(fromActivity, 1);
    }

    public static void finishActivityWithAnimation(Activity fromActivity, int animType) {
        fromActivity.finish();
        overrideTransition(fromActivity, animType);
    }

    /**
     * Codes 0 to 6 each pick a pair of enter and exit animations; any other value, including
     * negatives, falls to the magnify and fade pair. For example, 3 slides the new screen up from
     * the bottom while the old one stays put.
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
        } else {
            fromActivity.overridePendingTransition(R.anim.magnify_fade_in, R.anim.fade_out);
        }

    }
}
