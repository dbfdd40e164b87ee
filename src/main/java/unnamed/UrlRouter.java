/*
 * Keeps a static map of target names to Activity classes, filled by register, and turns a target
 * or a URL into a UrlBuilder that execute runs. open sorts its input three ways. With this app's
 * scheme, the host becomes the target and query parameters become string extras. Any other scheme
 * goes to the "browser" target with the whole URL in the "Uri" extra. With no scheme, the string
 * itself is the target. execute starts the registered Activity or hands an unknown target to
 * ServiceLocator.route.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a target name, or a URL "tuyaSmart://target?key=value", to the Activity registered for it, or else to the
 * modules' routers (BaseEventRouter.route).
 */
public class UrlRouter {

    /**
     * Static and shared by all callers; registering a target twice keeps the last class.
     */
    private static final Map<String, Class<? extends Activity>> routes = new HashMap<>();

    public static void register(String target, Class<? extends Activity> activity) {
        routes.put(target, activity);
    }

    public static String getScheme() {
        return "tuyaSmart";
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle extras) {
        UrlBuilder builder = new UrlBuilder(context, target);
        if (extras != null) {
            builder.extras.putAll(extras);
        }
        return builder;
    }

    public static void open(Context context, String url) {
        open(context, url, null);
    }

    public static void open(Context context, String url, Bundle extras) {
        Uri uri = Uri.parse(url);
        UrlBuilder builder;
        if (getScheme().equalsIgnoreCase(uri.getScheme())) {
            builder = makeBuilder(context, uri.getHost(), extras);
            for (String key : uri.getQueryParameterNames()) {
                builder.extras.putString(key, uri.getQueryParameter(key));
            }
        } else if (uri.getScheme() != null) {
            builder = makeBuilder(context, "browser", extras);
            builder.extras.putString("Uri", url);
        } else {
            builder = makeBuilder(context, url, extras);
        }
        execute(builder);
    }

    public static boolean execute(UrlBuilder builder) {
        Class<? extends Activity> target = routes.get(builder.target);
        if (target == null) {
            AppLogger.warn("UrlRouter", "no route for " + builder.target);
            ServiceLocator.route(builder.context, builder.target, builder.extras, builder.requestCode);
            // Returns false to say no Activity was registered, even though the route was handed
            // on.
            return false;
        }
        Intent intent = new Intent(builder.context, target);
        intent.putExtras(builder.extras);
        if (builder.context instanceof Activity) {
            Activity activity = (Activity) builder.context;
            // A negative code, such as the default -1, means the caller wants no result.
            if (builder.requestCode >= 0) {
                activity.startActivityForResult(intent, builder.requestCode);
            } else {
                activity.startActivity(intent);
            }
        } else {
            // A context that is not an Activity cannot start one in an existing task, so the
            // new-task flag is required, and any request code is ignored.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.context.startActivity(intent);
        }
        return true;
    }
}
