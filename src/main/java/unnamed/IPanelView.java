package unnamed;

import com.facebook.react.bridge.WritableMap;
import com.tuyasmart.stencil.event.type.ScanEventModel;

/**
 * The RN panel screen as its presenter (BasePresenter2) sees it: what the device, its sub-devices and the network
 * report is handed on to the panel's JS side.
 */
public interface IPanelView {
    /** The panel's device reported data points (a JSON object). */
    void onDpUpdate(String dpStr);

    /** Another device of the panel (a group's or gateway's device) reported data points. */
    void onDeviceDpUpdate(String devId, String dpStr);

    /** A 433 sub-device reported data points. */
    void onSubDeviceDpUpdate(String devId, String dpStr);

    /** A sub-device was added ("add") or removed ("rm"). */
    void onSubDeviceChanged(String devId, String type, WritableMap info);

    /**
     * A sub-device's name or other info changed; it comes with its new info.
     */
    void onSubDeviceInfoUpdate(String devId, WritableMap info);

    void onScanEvent(ScanEventModel event);

    /**
     * For a group's panel, online while any of its devices is.
     */
    void onOnlineStatusChanged(boolean online);

    void onLocalOnlineStatusChanged(boolean online);

    /**
     * Whether the phone's network is available.
     */
    void onNetworkStatusChanged(boolean available);

    /** The device's name, room or other info changed. */
    void onDeviceInfoUpdate();
}
