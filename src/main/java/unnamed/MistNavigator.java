package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * Opens a page that the app describes by a Mist template name ("family_add_family.mist"...). This app's pages are
 * native screens: the page class is started with the template name, its title and its parameters as extras.
 */
public final class MistNavigator {

    public static final String EXTRA_PAGE = "mist_page";
    public static final String EXTRA_TITLE = "mist_title";

    private MistNavigator() {
    }

    public static void openMistPage(Class<? extends Activity> page, Activity from, String pageName,
                                    Map<String, ?> params, int requestCode) {
        // No title, no finishing of the caller, animation 0; a requestCode of 0 starts the page
        // without a result.
        open(page, from, "", pageName, "", params, false, true, 0, requestCode);
    }

    /**
     * @param title       the page title ("" for the page's own)
     * @param pageName    the Mist template name
     * @param animType    the enter animation (ActivityNavigator)
     * @param requestCode the result's request code, 0 for none
     */
    public static void open(Class<? extends Activity> page, Activity from, String title, String pageName, String source,
                            Map<String, ?> params, boolean finishFrom, boolean withResult, int animType, int requestCode) {
        Intent intent = new Intent(from, page);
        intent.putExtra(EXTRA_PAGE, pageName);
        // The title extra is left out when empty, so the page shows its own.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(EXTRA_TITLE, title);
        }
        if (params != null) {
            for (Map.Entry<String, ?> param : params.entrySet()) {
                Object value = param.getValue();
                // Strings go in as String extras; other Serializable values as Serializable; any
                // other value is dropped.
                if (value instanceof String) {
                    // A param keyed "mist_page" or "mist_title" replaces those extras, being put
                    // later.
                    intent.putExtra(param.getKey(), (String) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(param.getKey(), (Serializable) value);
                }
            }
        }
        // A result is asked only when withResult is set and requestCode is above 0.
        if (withResult && requestCode > 0) {
            ActivityNavigator.startActivityForResult(from, intent, requestCode, animType, finishFrom);
        } else {
            ActivityNavigator.startIntent(from, intent, animType, finishFrom);
        }
    }

    // ---- rooms: the pages that name things ----
    // "family_update_name.mist" -> com.tuya.smart.family.activity.UpdateNameActivity, by its extra "type":
    // "add_other_room" (a room of a home being created), "add_room" (extra "familybean"), "update_room" (extra
    // "roomBean"), "update_family" (extra "familybean": renames the home).
    // ---- members: the home's member pages ----
    // "family_member.mist" -> com.tuya.smart.family.activity.FamilyMemberActivity (extras "member", "isAdmin",
    // "familyBean"); "family_add_member.mist" -> com.tuya.smart.family.activity.AddMemberActivity (extras "homeId",
    // "familyName").
}
