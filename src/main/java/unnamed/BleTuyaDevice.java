/*
 * Presents a BLE device through the generic device interface. The constructor resolves the
 * device's uuid from the home SDK's cached device data, registers a notify listener with the BLE
 * manager and subscribes to the SDK event bus. Data-point notifications, link events, removal
 * events and info-update events for this device id are forwarded to one registered IDevListener.
 * Publishing goes through the BLE manager, while renaming and removal use a device instance from
 * the home SDK, and onDestroy undoes both registrations.
 */
package unnamed;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IGetDataPointStatCallback;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.device.enums.DataPointTypeEnum;
import com.tuya.smart.ble.event.BLELinkEvent;
import com.tuya.smart.bluetooth.response.OnBleNotifyListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.IWarningMsgListener;
import com.tuya.smart.interior.event.DeviceUpdateEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.List;
import java.util.Map;

/**
 * 蓝牙设备相关逻辑代理
 *
 */
@TargetApi(18)
public class BleTuyaDevice implements BLELinkEvent, DeviceUpdateEvent, ITuyaDevice {

    /**
     * 设备信息
     */
    private String devId;//设备Id
    private String uuid;//设备唯一标识

    /**
     * 设备监听
     */
    private IDevListener devListener;
    /**
     * Records whether registration with the BLE manager succeeded. While it is false, a later
     * online event for this device retries the registration.
     */
    private boolean notifyRegistered = false;

    /**
     * 蓝牙监听
     */
    private OnBleNotifyListener notifyListener = new OnBleNotifyListener() {
        @Override
        public void a(String json) {
            // Forwards each notified JSON payload as a data-point update for this device. With no
            // listener set, the payload is only logged.
            if (devListener != null) {
                L.i("tyble_TuyaDevice", "onNotifyDpStatus: update dps");
                devListener.onDpUpdate(devId, json);
            } else {
                L.e("tyble_TuyaDevice", "mIDevListener is null --- " + BleTuyaDevice.this);
            }
        }
    };

    public BleTuyaDevice(String devId) {
        this.devId = devId;
        // The uuid is looked up before registration because the notify listener is keyed by it.
        // The event bus registration delivers link and device events to this object until
        // onDestroy.
        this.uuid = TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getUuid();
        this.notifyRegistered = TuyaBleManager.INSTANCE.registerOnBLENotifyListener(uuid, notifyListener);
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Device on line 状态通知
     */
    @Override
    public void onEvent(final BleLinkStateEvent event) {
        // Retries the notify registration only when this device comes online and the earlier
        // attempt did not succeed.
        if (event.isOnline() && event.getDevId().equals(this.devId) && !this.notifyRegistered) {
            //register ble listener
            this.notifyRegistered = TuyaBleManager.INSTANCE.registerOnBLENotifyListener(uuid, notifyListener);
        }
        // The same online flag is reported as both device status and network status.
        if (devListener != null && TextUtils.equals(event.getDevId(), devId)) {
            devListener.onStatusChanged(devId, event.isOnline());
            devListener.onNetworkStatusChanged(devId, event.isOnline());
        }
    }

    /**
     * 完成删除
     */
    @Override
    public void removeDevice(final IResultCallback resultCallback) {
        // With a known uuid, the cloud removal runs first, and only after it succeeds is a BLE
        // factory reset started. The caller is told of success at once, without waiting for the
        // reset, whose outcome is ignored. Without a uuid, only the cloud removal runs, using the
        // caller's callback directly.
        if (!TextUtils.isEmpty(uuid)) {
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (resultCallback != null) {
                        resultCallback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    TuyaBleManager.INSTANCE.resetFactory(uuid, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                    if (resultCallback != null) {
                        resultCallback.onSuccess();
                    }
                }
            });
        } else {
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(resultCallback);
        }
    }

    @Override
    public void renameDevice(final String s, final IResultCallback iResultCallback) {
        // The caller's callback is invoked without a null check, so one must be given.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(s, new IResultCallback() {
            public void onError(String code, String error) {
                iResultCallback.onError(code, error);
            }

            public void onSuccess() {
                iResultCallback.onSuccess();
            }
        });
    }

    /**
     * 恢复出厂设置：删除设备
     */
    @Override
    public void resetFactory(IResultCallback resultCallback) {
        // Goes through removeDevice, so the device is deleted in the cloud and, when the uuid is
        // known, also reset over BLE.
        removeDevice(resultCallback);
    }

    /**
     * 摧毁设备监听
     */
    @Override
    public void onDestroy() {
        // Undoes both constructor registrations, so no further notifications or events reach the
        // listener.
        TuyaBleManager.INSTANCE.unregisterBLENotifyListener(uuid, notifyListener);
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 下发设备数据
     */
    @Override
    public void publishDps(final String dps, final IResultCallback resultCallback) {
        L.d("tyble_TuyaDevice", "TuyaBLEDevice publishDps:" + dps + " this " + this);
        // Both the device id and the uuid are handed to the BLE manager.
        TuyaBleManager.INSTANCE.publishDps(devId, dps, uuid, resultCallback);
    }

    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum publishModeEnum, IResultCallback resultCallback) {
    }

    @Override
    public void registerWarnMessageListener(IWarningMsgListener listener) {
    }

    /**
     * 注册设备监听
     */
    public void registerDevListener(IDevListener listener) {
        // Only one listener is held, and a new one replaces the previous one.
        this.devListener = listener;
    }

    /**
     * unRegistered当前设备监听事件
     */
    public void unRegisterDevListener() {
        this.devListener = null;
    }


    @Override
    public void getDp(String id, IResultCallback iResultCallback) {
        L.e("tyble_TuyaDevice", "TuyaBLEDevice getDp:" + id);
    }

    @Override
    public void getDeviceProperty(IPropertyCallback<Map> callback) {
    }

    @Override
    public void getDpList(List<String> list, IResultCallback iResultCallback) {
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(List<Integer> list, IResultCallback callback) {
    }

    @Override
    public void getDataPointStat(DataPointTypeEnum dataPointType, long onTime, int dateNum, String dpId,
                                 IGetDataPointStatCallback callback) {
    }

    @Override
    public void saveDeviceProperty(String s, String s1, IResultCallback iResultCallback) {

    }

    @Override
    public void queryData(String s, IResultCallback iResultCallback) {

    }

    @Override
    public void requestWifiSignal(WifiSignalListener wifiSignalListener) {
    }

    @Override
    public void onEventMainThread(final DeviceStatusEvent event) {
        L.d("tyble_TuyaDevice", "onEventMainThread() called with: event = ["
                + event.getType() + "], id = " + event.getDevId() + "， mId = " + devId);

        // Events for other devices are ignored, as are all events while no listener is set.
        if (TextUtils.equals(event.getDevId(), devId)) {
            if (devListener != null) {
                if (event.getType() == 1) {
                    //only need to call once
                    devListener.onRemoved(devId);
                    // Clearing the listener after onRemoved stops any later callbacks for this
                    // device from reaching it.
                    devListener = null;
                } else if (event.getType() == 2) {
                    // Type 2 reports changed device info, and other types are ignored.
                    devListener.onDevInfoUpdate(devId);
                }
            }
        }
    }
}
