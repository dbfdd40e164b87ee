// Stand-in for the Android support library class android.support.v4.view.ViewCompat (not served by Maven Central):
// written from its callers in this app; hands on to the framework.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setBackground(View view, android.graphics.drawable.Drawable background) {
        view.setBackground(background);
    }
}
