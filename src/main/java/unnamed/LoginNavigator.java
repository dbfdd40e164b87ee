package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * After a login or a registration: tells the modules, opens route "home" and closes the login screens.
 */
public class LoginNavigator {

    public static void toHome(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", true);
        // The modules hear the login before the home route opens.
        ServiceLocator.sendEvent("global_user_event", bundle);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "home"));
        // Closed last, so the home page is already started.
        ActivityHolder.clearAll();
    }
}
