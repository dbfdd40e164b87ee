// Stand-in for the Android support library class android.support.v7.widget.OrientationHelper: written from its callers in this app.
package android.support.v7.widget;

public abstract class OrientationHelper {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
}
