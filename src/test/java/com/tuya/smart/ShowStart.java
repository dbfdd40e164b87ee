/*
 * Launches the app under Robolectric through the launcher entry its package manager resolves. It
 * then keeps building whichever activity the previous one started, until none starts another, and
 * prints the last one's class and visible texts. Starts are read from the application's shadow, so
 * only starts made during setup or while the main looper is idled are followed. print walks the
 * decor view depth first.
 */
package com.tuya.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would (the Application from the manifest, then the launcher Activity), follows the
 * screens it opens by itself and prints the one that shows, with its visible texts.
 * Run: mvn -B -q test -Dtest=ShowStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ShowStart {

    @Test
    public void show() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first launcher match; an app with no launcher activity makes get(0) throw.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Intent intent = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Runs tasks posted during setup, so an activity started from a handler or a delayed
            // message is still caught by the next line.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // An invisible view is skipped along with its whole subtree, so texts inside a hidden
        // container never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0 || text.getHint() != null) {
                // A view with empty text but a hint prints the hint in brackets, e.g. an empty
                // field with hint Email prints [Email]; empty text with no hint prints nothing.
                System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
