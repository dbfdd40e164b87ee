// Stand-in for the Android support library class android.support.v7.widget.SimpleItemAnimator (not served by Maven
// Central): written from its callers in this app; the list does not animate.
package android.support.v7.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    private boolean supportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        this.supportsChangeAnimations = supportsChangeAnimations;
    }
}
