package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWSubConfigActivity;

/**
 * What follows the choice of a gateway for a sub-device: the sub-device's pairing under that gateway.
 */
public class GatewayChooseHelper {

    /** The chosen gateway (its device id) pairs the sub-device the page was opened for. */
    public static void onGatewayChosen(Intent from, String gwId) {
        // The app context needs FLAG_ACTIVITY_NEW_TASK to start an activity, hence the flag below.
        Context context = ServiceLocator.getContext();
        Intent intent = new Intent(context, DeviceGWSubConfigActivity.class);
        if (from.getExtras() != null) {
            // The chooser page's extras are carried over, then "devid" is overwritten with the
            // gateway's id.
            intent.putExtras(from.getExtras());
        }
        intent.putExtra("devid", gwId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
