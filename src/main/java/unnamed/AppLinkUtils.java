/*
 * Returns the Bundle stored in the intent's "al_applink_data" extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class AppLinkUtils {

    public static Bundle getAppLinkData(Intent intent) {
        //获取applink带来的数据
        return intent.getBundleExtra("al_applink_data");
    }
}
