/*
 * Holds a one-way flag per instance: the query action returns it as a Boolean, true until the off
 * action clears it, after which it stays false; every other path returns null.
 */
package unnamed;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

public class LifecycleStatusComponent implements INativeComponent {

    private boolean firstShow = true;

    @Override
    public Object invoke(BridgeContext bridgeContext, int actionId, Object param) {
        if (actionId == R.id.lifecycle_status_is_first_show_action) {
            return firstShow;
        } else if (actionId == R.id.lifecycle_status_first_show_off_action) {
            firstShow = false;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}
