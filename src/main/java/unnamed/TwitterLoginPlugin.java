/*
 * Factory returning a new TwitterLoginImpl on each call, reaching its package-private constructor.
 */
package unnamed;

import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;

public class TwitterLoginPlugin implements ITuyaTwitterLoginPlugin {

    @Override
    public ITuyaTwitterLogin createTwitterLogin() {
        return new TwitterLoginImpl();
    }
}
