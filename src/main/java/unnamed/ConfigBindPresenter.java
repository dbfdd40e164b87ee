/*
 * Drives the Wi-Fi pairing screen. It reads ssid, password and mode from the Activity's Intent,
 * fetches an activator token for the current home, starts the config manager in EZ mode
 * (configMode 1) or AP mode (any other value), and shows simulated progress from a background
 * thread. The manager reports back through mHandler, and each message's what code picks success,
 * found, bound, error or stop handling. idle gates found and bound messages, stopRequested and
 * progressThread cancel the simulation, and bindSuccess turns a later error into a success tip.
 * startConfig begins the flow, and stopConfig may run several times before onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.view.IECBindView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.global.model.ISuccessCallback;

import java.util.ArrayList;

/**
 * 抽象 AP 和 EZ 快捷配网过程的界面 Presenter
 * <p>
 * 子类可重写：{@link #initConfigManager} 初始化配网管理类
 */
public class ConfigBindPresenter extends BasePresenter {

    /**
     * Codes this presenter sends to its own handler: 1001 shows the success page after a delay,
     * and 1100 stops configuration.
     */
    protected static final int MSG_CONFIG_SUCCESS = 1001;
    protected static final int MSG_CONFIG_STOP = 1100;
    protected final int configMode;//配网模式
    protected final String password;
    protected final String ssid;
    protected final IECBindView view;
    protected final Activity activity;
    protected EzConfigManager configManager;
    /**
     * False only between startConnecting and the next stopConfig; found and bound messages are
     * ignored while it is true.
     */
    protected volatile boolean idle = true;
    private Thread progressThread;
    /**
     * Written on the main thread by cancelProgressThread and read by the progress thread after
     * each one-second sleep, hence volatile.
     */
    private volatile boolean stopRequested;
    private long startTimeMillis;

    private String foundDeviceId;
    /**
     * Set when a bound message arrives while connecting; a later error then shows the final
     * success tip instead of failure.
     */
    private boolean bindSuccess;

    /**
     * 取自主题属性 is_ap_mode_support，未设置时为 true
     */
    private boolean apModeSupported = true;

    /**
     * Activity 的 Intent 需携带 config_ssid、config_password、config_mode 参数
     */
    public ConfigBindPresenter(Activity activity, IECBindView view) {
        super(activity);
        this.activity = activity;
        this.view = view;
        // Defaults to 1 (EZ mode) when the extra is missing.
        configMode = this.activity.getIntent().getIntExtra("config_mode",
                                                           1);
        // Called from the constructor, so an override runs before password and ssid below are
        // assigned and before any subclass field initialisers.
        initConfigManager(activity);
        password = this.activity.getIntent().getStringExtra("config_password");
        ssid = this.activity.getIntent().getStringExtra("config_ssid");
        TypedArray types = this.activity.obtainStyledAttributes(new int[]{R.attr.is_ap_mode_support});
        apModeSupported = types.getBoolean(0, true);
        // The TypedArray must be recycled once the value has been read.
        types.recycle();
    }

    protected void initConfigManager(Context context) {
        // The manager gets mHandler, so its results arrive as messages in handleMessage.
        configManager = new EzConfigManager(context, mHandler);
    }

    /**
     * 开始配网
     */
    public void startConfig() {
        showPageForMode();
        // The token request is asynchronous, so startTimeMillis is set just after it is issued and
        // the elapsed time shown on success includes the wait for the token.
        requestActivatorToken();
        startTimeMillis = System.currentTimeMillis();
    }


    /**
     * 根据配网模式而显示不同页面
     */
    private void showPageForMode() {
        if (configMode == 1) {
            view.hideSubPage();
        } else {
            view.hideMainPage();
            view.showSubPage();
        }
    }

    private void requestActivatorToken() {
        LoadingDialogs.showFullPageLoading(activity, R.string.loading);
        AbsFamilyService service = (AbsFamilyService) ServiceLocator
                .findService(AbsFamilyService.class.getName());
        long homeId = service.getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                LoadingDialogs.dismissFullPageLoading();
                startConfigWithToken(token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                LoadingDialogs.dismissFullPageLoading();
                // On token failure, EZ mode shows the network failure page, while AP mode still
                // starts AP config with a null token.
                if (configMode == 1) {
                    view.showNetWorkFailurePage();
                } else {
                    configManager.startApConfig(ssid, password, null);
                }
            }
        });
    }

    protected void startConfigWithToken(String token) {
        if (configMode == 1) {
            configManager.startEzConfig(ssid, password, token);
            // Only EZ mode starts the progress display here; the AP branch does not call
            // startConnecting in this class.
            startConnecting();
        } else {
            configManager.startApConfig(ssid, password, token);
        }
    }

    /**
     * 开始连接并显示连接进度
     */
    public void startConnecting() {
        configManager.prepareConfig();

        view.showConnectPage();
        bindSuccess = false;
        // Clearing idle lets onDeviceFound and onDeviceBound act on incoming messages.
        idle = false;
        startProgressThread();
    }

    /**
     * 模拟进度：5秒到50%，再25秒到75%，再70秒到100%
     */
    private void startProgressThread() {
        // Reset before the new thread starts, so a flag left from an earlier cancel does not stop
        // it at once.
        stopRequested = false;
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each stage returns early if a stop was requested. The stages last 5, 25 and 70
                // seconds, 100 seconds in all; only a run that is never stopped posts completion
                // and stopConfig to the handler's thread.
                if (simulateProgress(0, 50, 5)) return;
                if (simulateProgress(50, 75, 25)) return;
                if (simulateProgress(75, 100, 70)) return;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        configManager.onConfigComplete();
                        stopConfig();
                    }
                });
            }
        });
        progressThread.start();
    }

    /**
     * @return 被要求停止时返回 true
     */
    private boolean simulateProgress(final int start, final int end, final int duration) {
        // Progress is start + (end - start) * step / duration in integer maths. For example, stage
        // (50, 75, 25) at step 10 gives 50 + 250 / 25 = 60, and stage (75, 100, 70) at step 1
        // gives 75 + 25 / 70 = 75.
        for (int i = 1; i <= duration; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (stopRequested) return true;
            final int step = i;
            // View updates are posted to mHandler rather than made from this background thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.setConnectProgress(start + (end - start) * step / duration, 1000);
                }
            });
        }
        return false;
    }

    public void onConfigTimeout() {
        if (configMode == 0) {
            EventTracker.onEvent(activity, "event_netWorking_again");
        } else {
            EventTracker.onEvent(activity, "network_time_out");
        }
        activity.setResult(1015);
        activity.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case except MSG_CONFIG_STOP falls through to super.handleMessage after its own
        // handling.
        switch (msg.what) {
            case 7:
                L.d("ECBindPresenter ggg", "device_find");
                Result result2 = (Result) msg.obj;
                String devId = (String) result2.getObj();
                onDeviceFound(devId);
                break;
            case 3:
            case 5:
                L.d("ECBindPresenter ggg", "active_success");
                // stopConfig runs first, so idle is true and the progress thread is cancelled
                // before the success animation starts.
                stopConfig();
                onConfigSuccess();
                break;
            case 2:
                L.d("ECBindPresenter ggg", "ec_active_error");
                stopConfig();
                if (bindSuccess) {
                    view.showBindDeviceSuccessFinalTip();
                } else {
                    // With AP mode supported, the screen closes with a failure result carrying the
                    // credentials; otherwise the failure page is shown in place.
                    if (apModeSupported) {
                        finishWithFailure();
                    } else {
                        view.showFailurePage();
                    }
                }
                break;
            case 4:
                L.d("ECBindPresenter ggg", "ap_active_error");
                stopConfig();
                if (bindSuccess) {
                    view.showBindDeviceSuccessFinalTip();
                } else {
                    view.showFailurePage();
                    // The SSID is read at this moment, so the network removed is whichever one the
                    // phone is joined to now.
                    String ssid = WiFiUtil.getCurrentSSID(activity);
                    if (ApModeChecker.isApModeSupported(activity)) {
                        WiFiUtil.removeNetwork(activity, ssid);
                    }
                }
                break;
            case 8:
                L.d("ECBindPresenter ggg", "bind_device_success");
                Result result3 = (Result) msg.obj;
                DeviceBean deviceBean2 = (DeviceBean) result3.getObj();
                onDeviceBound(deviceBean2.getName());
                break;
            case MSG_CONFIG_STOP:
                stopConfig();
                // Returns without calling super.handleMessage, unlike the other cases.
                return true;
            case 6:
                stopConfig();
                view.showNetWorkFailurePage();
                break;
            case MSG_CONFIG_SUCCESS:
                // The millisecond difference is cast to int and then divided, e.g. 12,345 ms
                // becomes 12 seconds.
                view.showSuccessPage((int) (System.currentTimeMillis() - startTimeMillis) / 1000);
                EventSender.closeBeforeActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    private void onDeviceBound(String name) {
        if (!idle) {
            bindSuccess = true;
            view.setAddDeviceName(name);
            view.showBindDeviceSuccessTip();
        }
    }

    private void onDeviceFound(String devId) {
        if (!idle) {
            foundDeviceId = devId;
            view.showDeviceFindTip(devId);
        }
    }

    /**
     * 以失败结果关闭
     */
    protected void finishWithFailure() {
        Intent data = new Intent();
        data.putExtra("config_password",
                      password);
        data.putExtra("config_ssid",
                      ssid);
        // The caller receives result 1016 with ssid, password and from_ez_failure, enough to start
        // another attempt.
        data.putExtra("from_ez_failure", true);
        activity.setResult(1016, data);
        activity.finish();
    }

    /**
     * 配网完成
     */
    protected void onConfigSuccess() {
        view.showConfigSuccessTip();
        view.setConnectProgress(100, 800);
        // The success page appears one second later through MSG_CONFIG_SUCCESS, and onDestroy
        // removes that message if the screen closes first.
        mHandler.sendEmptyMessageDelayed(MSG_CONFIG_SUCCESS, 1000);
        cancelProgressThread();
        // The stop is queued rather than called directly, so after a success message stopConfig
        // runs a second time once the current message is done.
        postStopMessage();
    }

    /**
     * 发送结束配网消息
     */
    protected void postStopMessage() {
        mHandler.sendEmptyMessage(MSG_CONFIG_STOP);
    }

    /**
     * 结束配网以及进度条模拟线程
     */
    protected void stopConfig() {
        // Can run several times for one session (a success message, MSG_CONFIG_STOP, onDestroy),
        // so each step must tolerate being repeated.
        idle = true;
        cancelProgressThread();
        configManager.stopConfig();
    }

    private void cancelProgressThread() {
        if (progressThread != null) {
            progressThread.interrupt();
            progressThread = null;
        }
        // Set even when no thread exists, so a later startProgressThread must reset it.
        stopRequested = true;
    }

    public String getFoundDeviceId() {
        return foundDeviceId;
    }

    public void openHelpPage() {
        EventTracker.onEvent(activity, "event_netWorking_hel");
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        // The FAQ address comes from preferences and is added only when it is non-empty; otherwise
        // the WebView gets no Uri extra.
        String faqUrl = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(faqUrl)) {
            intent.putExtra("Uri", faqUrl);
        }
        activity.startActivity(intent);
    }


    public void onDevicesLoaded(ArrayList<String> devices) {

    }

    public void showRenameDialog(final String devId, final String originalName,
                                 final ISuccessCallback callback) {
        FamilyDialogUtils.showInputDialog(activity, activity.getString(R.string.rename), "",
                originalName, activity.getString(R.string.ty_cancel),
                activity.getString(R.string.ty_confirm),
                new FamilyDialogUtils.InputDialogListener() {

                    @Override
                    public boolean onConfirm(String newName) {
                        int maxLength = activity.getResources().getInteger(R.integer.change_device_name_limit);
                        int errorSc = R.string.ty_modify_device_name_length_limit;
                        // The limit comes from an integer resource. A name that is too long shows
                        // a toast and is not sent, and the listener returns true either way.
                        if (newName.length() > maxLength) {
                            ToastUtils.showToast(activity, errorSc);
                        } else {
                            renameDevice2(devId, newName, callback);
                        }
                        return true;
                    }
                });
    }

    private void renameDevice2(final String devId, final String newName,
                               final ISuccessCallback callback) {
        // The rename is asynchronous. The callback may be null and runs only on success, with the
        // new name; an error only shows a toast with the server's message.
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(newName, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(newName);
                }
                ToastUtils.showToast(activity, activity.getString(R.string.success));
            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, activity.getString(R.string.fail) + " " + error);
            }

        });
    }


    @Override
    public void onDestroy() {
        // Pending stop and success messages are removed, so a success page queued before destroy
        // is never shown afterwards.
        mHandler.removeMessages(MSG_CONFIG_STOP);
        stopConfig();
        mHandler.removeMessages(MSG_CONFIG_SUCCESS);
        configManager.onDestroy();
        super.onDestroy();
    }

    public void confirmExit() {
        // Asks for confirmation only while connecting; when idle, the screen closes straight away.
        if (!idle) {
            FamilyDialogUtils.showOkCancelDialog(
                    activity,
                    activity.getString(R.string.ty_simple_confirm_title),
                    activity.getString(R.string.ty_add_stop),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            view.finishActivity();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            view.finishActivity();
        }
    }


}
