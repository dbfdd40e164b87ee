/*
 * Runs one SDK device-activation session and turns its listener callbacks into configuration
 * status events posted through EventSender. A Builder collects the Wi-Fi name, password, token and
 * context, and one of its three build methods fixes the mode. startActivator creates an EZ
 * multi-device or single-device activator from those values, and startQrCodeActivator builds a QR
 * activator for the current home. Both register this object as the listener and start at once.
 * Successful devices and, for one error code, parsed error details are kept for later reads, and
 * after stop all callbacks are dropped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceActivator implements ITuyaSmartActivatorListener {
    private final Context context;
    protected final String ssid;
    protected final String password;
    private final String token;
    /**
     * This is fixed by the Builder method that created the instance; it picks the activator that
     * startActivator creates and tags every posted event.
     */
    protected ActivatorModelEnum activatorMode;
    protected ITuyaActivator activator;
    /**
     * Grows by one on each activation success and is never cleared here.
     */
    private List<DeviceBean> successDevices;
    /**
     * Stays null until an error with code 1007 arrives; other codes leave the last parsed value in
     * place.
     */
    protected List<ConfigErrorRespBean> configErrors;
    /**
     * stop sets this and startActivator clears it; while it is true, every listener callback
     * returns at once.
     */
    protected boolean stopped;

    private DeviceActivator(Builder builder) {
        this.ssid = builder.ssid;
        this.password = builder.password;
        this.activatorMode = builder.activatorMode;
        this.context = builder.context;
        this.token = builder.token;

        successDevices = new ArrayList<>();
    }

    public void startActivator() {
        // Cleared so that callbacks from this new session are handled even after an earlier stop.
        stopped = false;
        // Only TY_EZ uses the multi-device activator; TY_AP and any other mode take the
        // single-device path below.
        if (activatorMode.equals(ActivatorModelEnum.TY_EZ)) {
            L.d("BindDevice ggg", "EZ start");
            activator = TuyaHomeSdk.getActivatorInstance()
                    .newMultiActivator(
                            new ActivatorBuilder()
                                    .setSsid(ssid)
                                    .setContext(context)
                                    .setPassword(password)
                                    .setActivatorModel(activatorMode)
                                    .setTimeOut(120L)
                                    .setToken(token)
                                    .setListener(this));
            L.d("BindDevice ggg", "ssid" + ssid + "mode" + activatorMode.toString() + "token" + token);
        } else {
            L.d("BindDevice ggg", "AP start");
            activator = TuyaHomeSdk.getActivatorInstance().newActivator(new ActivatorBuilder()
                    .setSsid(ssid)
                    .setContext(context)
                    .setPassword(password)
                    .setActivatorModel(activatorMode)
                    .setTimeOut(120L)
                    .setToken(token)
                    .setListener(this));
        }
        activator.start();
    }

    public void startQrCodeActivator(String uuid) {
        // The home id comes from the family service found through ServiceLocator by its class
        // name.
        long mHomeId = ((AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName())).getCurrentHomeId();
        activator = TuyaHomeSdk.getActivatorInstance().newQRCodeDevActivator(new TuyaQRCodeActivatorBuilder()
                .setUuid(uuid)
                .setHomeId(mHomeId)
                .setContext(context)
                .setTimeOut(120L)
                .setListener(this));
        activator.start();
    }

    private void onConfigDevError(String errorCode, String string) {
        L.d("BindDevice ggg", "onConfigDevError " + errorCode + " " + string);
        // Only for this code is the message parsed as a JSON array of ConfigErrorRespBean; the
        // failure event still carries the raw message for every code.
        if ("1007".equals(errorCode)) {
            configErrors = JSONArray.parseArray(string, ConfigErrorRespBean.class);
        }
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.configFailure(activatorMode,
                errorCode, string));
    }

    public void stop() {
        L.logInLocal("BindDevice ggg", "stopConfig ");
        stopped = true;
        if (null != activator) {
            // If no activator has been started yet, stop only sets the flag.
            activator.onDestroy();
        }
    }

    private void onConfigDevSuccess(DeviceBean deviceBean) {
        L.logInLocal("BindDevice ggg", "onConfigDevSuccess " + deviceBean.getDevId());
        // Each activated device is appended, so a multi-device EZ run can leave several entries.
        successDevices.add(deviceBean);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.configSuccess(activatorMode, deviceBean.getDevId()));

        // The ssid and encrypted password are cached as JSON with keys wifiSsid and wifiPass, but
        // only when an ssid was given; a QR activator built without one skips this.
        if (!TextUtils.isEmpty(ssid)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("wifiSsid", ssid);
            map.put("wifiPass", PasswordCipher.encryptStored(password));
            File ezWifiCacheDir = new File(PathUtils.getCacheDirPath());
            // The cache directory is created before the write, and if the write reports failure
            // the whole directory is deleted.
            ezWifiCacheDir.mkdirs();
            File cacheFile = PathUtils.getCacheFile(context, "ez_wifi_config_info");
            boolean result = FileUtils2.writeFile(JSON.toJSONBytes(map), cacheFile.getPath());
            if (!result) {
                FileUtils2.deleteFile(ezWifiCacheDir);
            }
        }
    }

    private void onBindDevSuccess(String id) {
        L.logInLocal("BindDevice ggg", "onBindDevSuccess " + id);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.bindSuccess(activatorMode, id));
    }

    private void onFindDevSuccess(String id) {
        L.logInLocal("BindDevice ggg", "onFindDevSuccess " + id);
        EventSender.sendConfigDevStatus(DeviceConfigStatusEventModel.findSuccess(activatorMode, id));
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        if (stopped) {
            return;
        }
        onConfigDevError(errorCode, errorMsg);
    }

    @Override
    public void onActiveSuccess(DeviceBean devResp) {
        if (stopped) {
            return;
        }
        onConfigDevSuccess(devResp);
    }

    @Override
    public void onStep(String step, Object data) {
        if (stopped) {
            return;
        }
        // Only two steps are handled: a bind step whose data is a DeviceBean and a find step whose
        // data is the device id string; other steps are ignored.
        switch (step) {
            case "device_bind_success":
                onBindDevSuccess(((DeviceBean) data).getDevId());
                break;
            case "device_find":
                onFindDevSuccess((String) data);
                break;
        }
    }

    public List<ConfigErrorRespBean> getConfigErrors() {
        return configErrors;
    }

    public List<DeviceBean> getSuccessDevices() {
        // Returns the internal list itself, after logging it as JSON.
        L.logInLocal("BindDevice ggg", "mSuccessDevList is: " + JSONObject.toJSONString(successDevices));
        return successDevices;
    }

    /**
     * Each build method sets the mode and copies the current fields into a new activator, so one
     * builder can produce several activators; fields never set stay null.
     */
    public static class Builder {
        private String ssid;
        private String password;
        private String token;
        private Context context;
        private ActivatorModelEnum activatorMode;

        public Builder setSsid2(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword2(String password) {
            this.password = password;
            return this;
        }

        public DeviceActivator buildApActivator() {
            activatorMode = ActivatorModelEnum.TY_AP;
            return new DeviceActivator(this);
        }

        public DeviceActivator buildEzActivator() {
            activatorMode = ActivatorModelEnum.TY_EZ;
            return new DeviceActivator(this);
        }

        public DeviceActivator buildQrCodeActivator() {
            activatorMode = ActivatorModelEnum.TY_QR;
            return new DeviceActivator(this);
        }

        public Builder setContext2(Context context) {
            this.context = context;
            return this;
        }

        public Builder setToken2(String token) {
            this.token = token;
            return this;
        }

    }
}
