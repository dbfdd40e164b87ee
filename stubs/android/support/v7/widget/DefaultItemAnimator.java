// Stand-in for the Android support library class android.support.v7.widget.DefaultItemAnimator (not served by Maven
// Central): written from its callers in this app; the list does not animate.
package android.support.v7.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
