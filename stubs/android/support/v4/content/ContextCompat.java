// Stand-in for the support library's ContextCompat: written from its callers in this app; hands on to the framework.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
