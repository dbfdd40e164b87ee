/*
 * Creates a view from its name. The name maps through the view config to a class name, which is
 * loaded by ClassLoaderHolder's loader and built with its no-argument constructor. An unknown
 * name, or any load or construction failure, is logged and gives null.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.uikit.BaseView;

public class UiKitViewFactory {

    public static <T extends BaseView> T createView(String name) {
        String className = ViewConfigManager.getInstance().getConfig(name);
        if (TextUtils.isEmpty(className)) {
            AppLogger.warn("UiKitViewFactory", "getViewByInterface name not found: " + name);
            return null;
        } else {
            try {
                Class clx = ClassLoaderHolder.getClassLoader().loadClass(className);
                T t=  (T) clx.newInstance();
                return t;
            } catch (Throwable e) {
                AppLogger.error("UiKitViewFactory", "getViewByInterface error", e);
                return null;
            }
        }
    }
}
