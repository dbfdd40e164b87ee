/*
 * Sends logout and re-login requests to a login event service looked up by class name, logging
 * locally when none is registered. clearSession only clears the activities held by ActivityHolder.
 * logout2 goes straight to the SDK user instance instead.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

@Deprecated
public class LoginHelper {

    @Deprecated
    public static void logoutService(Context context) {
        // The service is looked up on every call, so one registered later is picked up the next
        // time.
        AbsLoginEventService loginEventService = (AbsLoginEventService) ServiceLocator.findService(AbsLoginEventService.class.getName());
        if (loginEventService != null) {
            loginEventService.onLogout(context);
        } else {
            L.logInLocal("LoginHelper", "No login event service found");
        }
    }

    @Deprecated
    public static void clearSession() {
        // Only activities tracked by ActivityHolder are cleared; stored user data is left
        // unchanged.
        ActivityHolder.clearAll();
    }

    @Deprecated
    public static void reLogin(Context context, boolean def) {
        AbsLoginEventService loginEventService = (AbsLoginEventService)ServiceLocator.findService(AbsLoginEventService.class.getName());
        if (loginEventService != null) {
            loginEventService.reLogin(context, def);
        } else {
            L.logInLocal("LoginHelper", "No login event service found");
        }
    }

    @Deprecated
    public static void logout2(ILogoutCallback callback) {

        // The SDK does the logout and reports the outcome through the callback; the login event
        // service is not notified.
        TuyaHomeSdk.getUserInstance().logout(callback);
    }

}
