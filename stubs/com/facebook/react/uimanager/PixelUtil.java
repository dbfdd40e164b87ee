// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.uimanager;

import android.content.res.Resources;

/** JS sizes (dp) to pixels. */
public class PixelUtil {
    public static float toPixelFromDIP(float value) {
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
