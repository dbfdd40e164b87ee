/*
 * Plugin entry point that returns a new FacebookLoginImpl on each call; those instances share one
 * static callback manager.
 */
package unnamed;

import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;

public class FacebookLoginProvider implements ITuyaFacebookLoginPlugin {

    // creates the Facebook login implementation
    @Override
    public ITuyaFacebookLogin createFacebookLogin() {
        return new FacebookLoginImpl();
    }
}
