/*
 * Turns on push through the vivo PushClient: startPush checks the manifest, initializes the client
 * and turns push on. It then binds the registration id as an alias, saves the alias in preferences
 * and registers it with the home SDK's push service under the type "vivo". If turning push on or
 * registering fails, fallbackToOtherChannels registers the umeng and xg channels that
 * DowngradeConfig enables and does not report as registered. unbindAlias undoes the binding with
 * the saved alias and unregisters those other channels. One lazily created instance is shared
 * through getInstance.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

public class VivoPushManager {

    private static VivoPushManager instance;

    /**
     * Synchronized so concurrent first calls cannot create two instances. All other state lives in
     * PushClient and preferences.
     */
    public synchronized static VivoPushManager getInstance() {
        if (instance == null)
            instance = new VivoPushManager();
        return instance;
    }

    /**
     * A VivoPushException from checkManifest or initialize ends setup with only a log entry, and
     * no fallback channel is registered then. A non-zero state from turnOnPush triggers the
     * fallback. State 0 reads the regId and binds it as the alias.
     */
    public void startPush(final Context context) {
        try {
            PushClient.getInstance(context).checkManifest();
            L.i("VivoManager", "checkManifest ok");
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state != 0) {
                        L.e("VivoManager", "open vivo push error [" + state + "]");
                        fallbackToOtherChannels();
                    } else {
                        L.i("VivoManager", "open vivo push success " + state);
                        String regId = PushClient.getInstance(context).getRegId();
                        L.i("VivoManager", "regid : " + regId);
                        setAlias(context, regId);
                    }
                }
            });
        } catch (VivoPushException e) {
            L.e("VivoManager", e.getMessage());
        }
    }

    /**
     * Each channel is registered only when DowngradeConfig enables it and does not already report
     * it as registered. A repeated call therefore skips a channel that is marked registered.
     */
    private void fallbackToOtherChannels() {
        boolean u = DowngradeConfig.isUmengEnabled();
        boolean x = DowngradeConfig.isXgEnabled();

        if (!DowngradeConfig.isUmengRegistered() && u) {
            L.i("VivoManager", "------------Downgrade select umeng ---------");
            PushChannelSwitcher.registerUmeng();
        }
        if (!DowngradeConfig.isXgRegistered() && x) {
            L.i("VivoManager", "------------Downgrade select xg ---------");
            PushChannelSwitcher.registerXg();
        }
    }

    /**
     * Mirrors fallbackToOtherChannels: each enabled channel is unregistered only while
     * DowngradeConfig reports it as registered.
     */
    private void unregisterOtherChannels() {
        boolean u = DowngradeConfig.isUmengEnabled();
        boolean x = DowngradeConfig.isXgEnabled();

        if (DowngradeConfig.isUmengRegistered() && u) {
            L.i("VivoManager", "------------Downgrade select unRegistUmeng ---------");
            PushChannelSwitcher.unregisterUmeng();
        }
        if (DowngradeConfig.isXgRegistered() && x) {
            L.i("VivoManager", "------------Downgrade select unRegistXG ---------");
            PushChannelSwitcher.unregisterXg();
        }

    }

    /**
     * The alias is saved and sent to the server only after bindAlias reports state 0. A failed
     * bind is only logged, with no fallback or retry.
     */
    public void setAlias(final Context context, final String alias) {
        PushClient.getInstance(context).bindAlias(alias, new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state != 0) {
                    L.e("VivoManager", "set alias error [" + state + "]");
                } else {
                    saveAlias(alias);
                    registerDevice2(alias);
                    L.i("VivoManager", "set alias success");
                }
            }
        });
    }

    /**
     * A failure here falls back to the other channels even though vivo push itself is on. Success
     * is only logged.
     */
    private void registerDevice2(final String alias) {
        TuyaHomeSdk.getPushInstance().registerDevice(alias, "vivo", new IResultCallback() {
            @Override
            public void onError(String errorCode, String error) {
                // 发送失败，fallback到其他通道
                L.e("VivoManager", "register device failed" + errorCode + "   " + error);
                L.e("VivoManager", "registerDevice error, use other channel");
                fallbackToOtherChannels();
            }

            @Override
            public void onSuccess() {
                L.d("VivoManager", "register device success");
            }
        });
    }

    private void saveAlias(String alias) {
        PreferencesUtil.set("push_vivo_alias_id", alias);
    }

    private String getSavedAlias() {
        return PreferencesUtil.getString("push_vivo_alias_id");
    }

    /**
     * unBindAlias uses the alias saved by setAlias, and on state 0 the saved alias is overwritten
     * with an empty string. The other channels are unregistered at once, without waiting for the
     * unbind result. Any exception from that is printed and does not reach the caller.
     */
    public void unbindAlias(Context context) {
        PushClient.getInstance(context).unBindAlias(getSavedAlias(), new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                if (state != 0) {
                    L.e("VivoManager", "unRegister error [" + state + "]");
                } else {
                    L.i("VivoManager", "unRegister success");
                    saveAlias("");
                }
            }
        });

        try {
            unregisterOtherChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
