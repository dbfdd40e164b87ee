package unnamed;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that the automatic search's pages paired (chosen ones, those of several rooms) and those that failed,
 * for the success page.
 */
public class SelectedDevicesHolder {
    /**
     * One holder per process, shared by all the pairing pages.
     */
    private static final SelectedDevicesHolder INSTANCE = new SelectedDevicesHolder();

    private final List<DeviceBean> selectedDevices = new ArrayList<>();
    private final List<DeviceBean> multiRoomDevices = new ArrayList<>();
    private final List<ConfigErrorRespBean> configErrors = new ArrayList<>();

    public static SelectedDevicesHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live list: callers add to it and clear it, and nothing here resets it.
     */
    public List<DeviceBean> getSelectedDevices() {
        return selectedDevices;
    }

    public List<DeviceBean> getMultiRoomDevices() {
        return multiRoomDevices;
    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        return configErrors;
    }
}
