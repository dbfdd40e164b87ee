package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launch options of an RN panel (the JS app's first props), chosen by MainReactDelegate by the panel's kind.
 */
public abstract class TyRctMeshPresenter {
    protected final Activity activity;

    protected TyRctMeshPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Built on each launch; the returned Bundle becomes the JS app's first props.
     */
    public abstract Bundle buildLaunchOptions();

    /**
     * Does nothing by default; subclasses release what they hold here.
     */
    public void onDestroy() {
    }
}
