/*
 * Builds a new map of the app's common parameters on each call: the package name as appId, the
 * fixed os "Android", the Android release and the app language.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.common.utils.TyCommonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's common parameters handed to web pages ("tuya-extra-info").
 */
public class CommonParams {

    public static Map<String, Object> get() {
        Context context = ServiceLocator.getContext();
        // A new mutable map on each call, so a caller that adds entries does not change what
        // others get.
        Map<String, Object> map = new HashMap<>();
        map.put("appId", context.getPackageName());
        map.put("os", "Android");
        map.put("osSystem", Build.VERSION.RELEASE);
        map.put("lang", TyCommonUtil.getLang(context));
        return map;
    }
}
