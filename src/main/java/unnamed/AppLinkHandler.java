package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

/**
 * Hands a link that is not a web page (market://, intent://, another app's scheme) to the app that opens it.
 */
public class AppLinkHandler {

    /** True when the link was not a web page and has been handed on. */
    public static boolean handleUrl(Activity activity, String url) throws Exception {
        // http(s), file and about links are left to the caller's web view.
        if (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isAboutUrl(url)) {
            return false;
        }
        Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // BROWSABLE, with no component and no selector, so only apps that accept links can receive
        // it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        // Throws when no app takes the link, so callers must catch.
        activity.startActivity(intent);
        return true;
    }
}
