package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers a web page is loaded with: language, and for a logged-in user the region, country and the kept H5
 * token while it is valid.
 */
public class HeaderProvider {

    public static Map<String, String> getHeaders() {
        Context context = ServiceLocator.getContext();
        Map<String, String> map = new HashMap<>();
        // The same language goes in both the standard header and the tuya header.
        map.put("Accept-Language", TyCommonUtil.getLang(context));
        map.put("tuya-lang", TyCommonUtil.getLang(context));
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // A logged-out user gets only the language headers.
        if (user != null) {
            map.put("tuya-area-code", user.getDomain().getRegionCode());
            map.put("tuya-country-code", user.getPhoneCode());
            PreferencesHelper prefs = new PreferencesHelper(context, "h5_container");
            // The kept token goes out only while the validator accepts it; otherwise the header is
            // left out.
            if (TokenValidator.isValid(prefs)) {
                map.put("tuya-token", prefs.getString("web_token_key", ""));
            }
        }
        return map;
    }
}
