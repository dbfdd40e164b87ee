/*
 * Builds the handler chains that decide how a device or group panel opens; callers run handle on
 * the head that is returned. Each setNext returns the link it just attached, so a fluent sequence
 * of calls forms one linear chain in the written order.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class DeviceHandlerFactory {

    public static DeviceHandler create(Activity activity, DeviceBean device, Bundle auth, Bundle start_up) {
        // Bluetooth devices get a shorter chain that has the BLE check in place of the camera and
        // network checks.
        if (device.isBluetooth()) {
            return createBluetoothChain(activity, auth, start_up);
        } else {
            return createDeviceChain(activity, auth, start_up);
        }
    }

    private static DeviceHandler createDeviceChain(Activity activity, Bundle auth, Bundle start_up) {
        DeviceHandler envCheck = new EnvCheckHandler();
        envCheck.setNext(new CameraDeviceHandler(activity))
                .setNext(new NetworkCheckHandler(activity))
                .setNext(new ProductCheckHandler(activity))
                .setNext(new PermissionHandler(activity))
                .setNext(new PanelOpenHandler(activity, auth, start_up))
                .setNext(new FinalHandler(activity));

        return envCheck;
    }

    private static DeviceHandler createBluetoothChain(Activity activity, Bundle auth, Bundle start_up) {
        DeviceHandler envCheck = new EnvCheckHandler();
        // No FinalHandler ends this chain, so if PanelOpenHandler returns 2 the walk yields 3.
        envCheck.setNext(new BleDeviceHandler(activity))
                .setNext(new ProductCheckHandler(activity))
                .setNext(new PermissionHandler(activity))
                .setNext(new PanelOpenHandler(activity, auth, start_up));

        return envCheck;
    }

    public static DeviceHandler createGroupChain(Activity activity, GroupBean group, boolean isFromShortCut, Bundle auth, Bundle start_up) {
        // Here the group handler comes first and the environment check second. The group id
        // reaches the product, panel-open and final handlers.
        DeviceHandler envCheck = new GroupDeviceHandler(activity, isFromShortCut);
        envCheck.setNext(new EnvCheckHandler())
                .setNext(new NetworkCheckHandler(activity))
                .setNext(new ProductCheckHandler(activity, group.getId()))
                .setNext(new PermissionHandler(activity))
                .setNext(new PanelOpenHandler(activity, auth, start_up, group.getId()))
                .setNext(new FinalHandler(activity, group.getId()));

        return envCheck;
    }


}
