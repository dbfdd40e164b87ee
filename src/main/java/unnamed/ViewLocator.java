/*
 * Public entry point for getting configured views, delegating to UiKitViewFactory, which returns
 * null when a view cannot be made.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.tuya.smart.uikit.BaseView;

public class ViewLocator {

    public static <T extends BaseView> T getView(@NonNull String name) {
        return UiKitViewFactory.createView(name);
    }

    /**
     * Uses the class's fully qualified name as the config key.
     */
    public static <T extends BaseView> T getView(@NonNull Class clx) {
        return getView(clx.getName());
    }
}
