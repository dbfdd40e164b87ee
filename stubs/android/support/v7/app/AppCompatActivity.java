// Stand-in for the Android support library class android.support.v7.app.AppCompatActivity (not served by Maven Central):
// the support FragmentActivity; the framework draws the rest.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
