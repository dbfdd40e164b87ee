package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A route request: the target, its extras and an optional request code; run by {@link UrlRouter#execute}.
 */
public class UrlBuilder {
    public final Context context;
    public final String target;
    public final Bundle extras = new Bundle();
    /**
     * -1 means no result is asked for, and the router starts the target with startActivity.
     */
    public int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder putExtras(Bundle bundle) {
        // Copies the bundle's entries; later puts into that bundle do not reach these extras.
        extras.putAll(bundle);
        return this;
    }

    /** The URL of a route target, "tuyaSmart://target", as menu entries keep it; opened by {@link UrlRouter#open}. */
    public static String build(String target) {
        // The target becomes the URL's host, which UrlRouter.open reads back as the route target.
        return UrlRouter.getScheme() + "://" + target;
    }

    public UrlBuilder putString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    /** The request code the target's result comes back with. */
    public UrlBuilder requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
