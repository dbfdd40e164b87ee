/*
 * Keeps one pairing session at a time on a shared instance, so the configuration screens and the
 * success screen read from the same DeviceActivator. The EZ and AP start methods stop and drop any
 * running activator before they build and start a new one. The QR-code start builds and starts its
 * activator directly. stopConfig and the result getters act on whichever activator is current.
 * destroy stops that activator and clears the shared instance, so the next getInstance call yields
 * a fresh manager with no session.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class BindDeviceManager {
    /**
     * volatile, so a manager that one thread creates or clears is seen by other threads.
     */
    private static volatile BindDeviceManager mInstance;
    /**
     * Null before any start and after destroy; in that state both getters return a new empty list.
     */
    private DeviceActivator bindDevice;

    public static BindDeviceManager getInstance() {
        if (mInstance == null) {
            synchronized (BindDeviceManager.class) {
                mInstance = new BindDeviceManager();
            }
        }
        return mInstance;
    }

    public void startEzConfig(Activity activity, String ssid, String password, String token) {
        L.logInLocal("startEZConfig");
        if (null != bindDevice) {
            L.logInLocal("startEZConfig mBindDevice != null");
            // The old activator's SDK session is torn down before its reference is replaced, so
            // two sessions are never left running side by side through this path.
            stopConfig();
            bindDevice = null;
        }
        bindDevice = new DeviceActivator.Builder().setPassword2(password).setSsid2(ssid).setContext2(activity).setToken2(token).buildEzActivator();
        bindDevice.startActivator();
    }

    public void startApConfig(Activity activity, String ssid, String password, String token) {
        if (null != bindDevice) {
            L.logInLocal("BindDeviceManager", "startAPConfig mBindDevice != null");
            stopConfig();
            bindDevice = null;
        }
        L.logInLocal("BindDeviceManager", "startAPConfig");
        bindDevice = new DeviceActivator.Builder().setPassword2(password).setSsid2(ssid).setToken2(token).setContext2(activity).buildApActivator();
        bindDevice.startActivator();
    }

    public void startQrCodeConfig(Activity activity, String uuid) {
        bindDevice = new DeviceActivator.Builder().setContext2(activity).buildQrCodeActivator();
        bindDevice.startQrCodeActivator(uuid);
    }

    public void stopConfig() {
        L.logInLocal("BindDeviceManager", "stopConfig");
        if (null != bindDevice) {
            bindDevice.stop();
        }
    }

    public void destroy() {
        L.logInLocal("BindDeviceManager", "onDestroy");
        stopConfig();
        mInstance = null;
        bindDevice = null;
    }

    public List<DeviceBean> getSuccessDevices() {
        if (bindDevice == null) {
            L.logInLocal("BindDeviceManager", "mBindDevice is null");
            return new ArrayList<>();
        }
        return bindDevice.getSuccessDevices();
    }

    /**
     * An existing activator still returns null here until it has received a 1007 error, so callers
     * can get null as well as a list.
     */
    public List<ConfigErrorRespBean> getConfigErrors() {
        if (bindDevice == null) {
            return new ArrayList<>();
        } else {
            return bindDevice.getConfigErrors();
        }
    }
}
