/*
 * Reports whether splash ads are on, from the AD_STATUS flag at login:splash_ad_status, with true
 * passed as the fallback.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.tangram.api.TuyaConfig;

public class SplashConfig {

    public static boolean isSupportSplashAd() {
        boolean adStatus = TuyaConfig.path("login:splash_ad_status").valueBoolean("AD_STATUS", true);
        L.i("Splash-SplashConfig", "isSupportSplashAd: " + adStatus);
        return adStatus;
    }

}
