/*
 * Looks up the Twitter or Facebook login plug-in in ServiceLocator under its interface's class
 * name and asks it for a login object, returning null when no plug-in is registered.
 */
package unnamed;

import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

/**
 * The social logins of the plug-ins registered as services; null where none is.
 */
public class SocialLoginManager {

    public static ITuyaTwitterLogin getTwitterLogin() {
        // The object registered under this name must implement the plug-in interface, or the cast
        // throws ClassCastException.
        ITuyaTwitterLoginPlugin plugin = (ITuyaTwitterLoginPlugin) ServiceLocator.findService(ITuyaTwitterLoginPlugin.class.getName());
        return plugin == null ? null : plugin.createTwitterLogin();
    }

    public static ITuyaFacebookLogin getFacebookLogin() {
        ITuyaFacebookLoginPlugin plugin = (ITuyaFacebookLoginPlugin) ServiceLocator.findService(ITuyaFacebookLoginPlugin.class.getName());
        return plugin == null ? null : plugin.createFacebookLogin();
    }
}
