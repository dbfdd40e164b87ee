/*
 * Picks a connection controller by its pv argument: 0 gives BleUpgradeController, and any other
 * value gives BleControllerV2.
 */
package unnamed;

import com.tuya.smart.bluetooth.connect.IConnectController;

public class BleControllerFactory extends Object {

    public static IConnectController create(int pv) {
        if (pv == 0) {
            return new BleUpgradeController();
        } else {
            return new BleControllerV2();
        }
    }
}
