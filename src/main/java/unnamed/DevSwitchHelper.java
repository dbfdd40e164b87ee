package unnamed;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

/**
 * Whether a row shows its switch: it has one (on or off).
 */
public final class DevSwitchHelper {

    /**
     * Only statuses 1 and 2 show the switch; any other value, 0 included, hides it.
     */
    public static boolean isSwitchShown(HomeItemUIBean bean) {
        return bean.getSwitchStatus() == 1 || bean.getSwitchStatus() == 2;
    }
}
