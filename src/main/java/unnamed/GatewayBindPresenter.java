/*
 * Pairs a gateway whose bean comes in the fragment's arguments. It reads the current home, asks
 * the SDK for an activator token, and then starts a gateway activator with a timeout of 120. The
 * activator's callbacks lead into onConfigError and onDevSuccess. Those methods choose an event
 * type or a fragment call based on the kind of host activity. The gatewayReported flag is shared
 * by the success path, the "1007" error branch and onCancel. Only the first result builds and
 * routes a result bundle; later ones post an empty event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.DeviceTypeConfigChooseActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.GatewayListActivity;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanGatewayBindFragment;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class GatewayBindPresenter extends BindDevicePresenter3 implements DeviceConfigStatusEvent {

    /**
     * Stays null until a token arrives, because it is built inside the token callback. Every stop
     * and destroy call checks it for null first.
     */
    private ITuyaActivator activator;
    private Fragment fragment;
    private HgwBean hgwBean;
    private String configId;
    private Context context;
    protected Activity activity4;
    /**
     * Set by the first success or the first "1007" error and never reset here. After that,
     * successes only cache the device and post an empty event, and onCancel skips its confirm
     * dialog.
     */
    private boolean gatewayReported = false;
    /**
     * Holds the bundle that is routed to the host. The delayed runnable in onDevSuccess reads it
     * 2500 ms later. The free-scan failure path replaces it with a bundle that carries only
     * configId.
     */
    private Bundle resultBundle;

    public GatewayBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
        this.fragment = fragment;
        // getArguments() is dereferenced directly, so the fragment must have arguments with
        // "hgwBean" set before this presenter is built. "configId" may be absent and then reads
        // null.
        hgwBean = fragment.getArguments().getParcelable("hgwBean");
        configId = fragment.getArguments().getString("configId");
        context = activity.getApplicationContext();
        this.activity4 = activity;
    }

    @Override
    public void beginConfig() {
        AbsFamilyService absFamilyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        long homeId = absFamilyService.getCurrentHomeId();
        // A home id of -1 counts as having no current home. The flow ends in onConfigError before
        // super.beginConfig() runs.
        if (homeId == -1) {
            onConfigError("data error", "homeId is error");
            return;
        }
        super.beginConfig();

        // The token request is asynchronous. If the user stops before it answers, the activator is
        // still null and is not stopped.
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // A null or empty token is reported as a data error, and no activator is created.
                if (TextUtils.isEmpty(token)) {
                    onConfigError("data error", "token is error");
                    return;
                }

                TuyaGwActivatorBuilder builder = new TuyaGwActivatorBuilder()
                        .setContext(context)
                        .setToken(token)
                        .setHgwBean(hgwBean)
                        .setTimeOut(120)
                        .setListener(new ITuyaSmartActivatorListener() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                L.d("GatewayDevBindPresenter", "errorCode: " + errorCode + " errorMsg: " + errorMsg);
                                onConfigError(errorCode, errorMsg);
                                // The error goes to the routing in onConfigError first and is then
                                // recorded in the device cache.
                                DeviceCache.getInstance().parseConfigErrors(errorCode, errorMsg);
                            }

                            @Override
                            public void onActiveSuccess(DeviceBean deviceBean) {
                                L.d("GatewayDevBindPresenter", "deviceBean: " + deviceBean.getDevId());
                                if (LoadingDialogs.isFullPageLoadingShowing()) {
                                    LoadingDialogs.dismissFullPageLoading();
                                }
                                // Every activated device is cached, including those that arrive
                                // after the first report.
                                DeviceCache.getInstance().addGatewayDevice(deviceBean);
                                // Only the first success builds the bundle and calls onDevSuccess.
                                // For example, a second onActiveSuccess call skips straight to
                                // postEmpty.
                                if (!gatewayReported) {
                                    gatewayReported = true;

                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("is_gateway", true);
                                    bundle.putBoolean("is_zigbee", true);
                                    bundle.putString("gateway_id", deviceBean.getDevId());
                                    // Stored in the field because the delayed runnable in
                                    // onDevSuccess routes it later.
                                    resultBundle = bundle;
                                    onDevSuccess(deviceBean.getDevId());

                                } else {
                                    ConfigEventSender.postEmpty();
                                }
                            }

                            @Override
                            public void onStep(String step, Object data) {
                                L.e("GatewayDevBindPresenter", "s=" + step);
                            }
                        });

                activator = TuyaHomeSdk.getActivatorInstance().newGwActivator(builder);
                activator.start();
            }

            @Override
            public void onFailure(String s, String s1) {
                onConfigError(s, s1);
            }
        });


    }

    @Override
    protected void onConfigError(String errorCode, String errorMsg) {
        // With no host activity the result has nowhere to go, so the error is dropped.
        if (activity4 == null) {
            return;
        }
        // Code "1007" is routed the way a success is: the same event types or
        // showConfigStatus(true) are used, but the bundle has no gateway_id. The activator is not
        // stopped on this path.
        if ("1007".equals(errorCode)) {
            // A repeated "1007" after a report only posts an empty event.
            if (gatewayReported) {
                ConfigEventSender.postEmpty();
                return;
            }
            gatewayReported = true;

            Bundle bundle = new Bundle();
            bundle.putBoolean("is_gateway", true);
            bundle.putBoolean("is_zigbee", true);
            resultBundle = bundle;

            // The host picks the route. The type-choose activity gets event 40003, and the gateway
            // list gets 40001. The free-scan activity with the free-scan fragment gets a direct
            // showConfigStatus(true) call. Any other host gets nothing.
            if (activity4 instanceof DeviceTypeConfigChooseActivity) {
                ConfigEventSender.postTypeWithBundle(40003, bundle);
            } else if (activity4 instanceof GatewayListActivity) {
                ConfigEventSender.postTypeWithBundle(40001, bundle);
            } else if (activity4 instanceof FreeScanDeviceBindActivity && fragment instanceof FreeScanGatewayBindFragment) {
                bundle.putString("configId", configId);
                ((FreeScanGatewayBindFragment) fragment).showConfigStatus(bundle, true);
            }
        } else {
            // Any other code stops the activator when one exists. Failure is then reported as
            // 40004 or 40002, or as showConfigStatus(false) for the free-scan host.
            if (activator != null) {
                activator.stop();
            }
            if (activity4 instanceof DeviceTypeConfigChooseActivity) {
                ConfigEventSender.postType(40004);
            } else if (activity4 instanceof GatewayListActivity) {
                ConfigEventSender.postType(40002);
            } else if (activity4 instanceof FreeScanDeviceBindActivity) {
                resultBundle = new Bundle();
                resultBundle.putString("configId", configId);
                ((FreeScanGatewayBindFragment) fragment).showConfigStatus(resultBundle, false);
            }
        }
    }

    @Override
    protected void onConfigStart() {
        // 30003 is the event that GatewayConfigPresenter2 answers by clearing its fragments.
        ConfigEventSender.postType(30003);
    }

    @Override
    public void stopConfig() {
        if (this.activator != null) {
            this.activator.stop();
        }

        // The host activity is finished only after the activator has been stopped.
        if (this.activity4 != null)
            this.activity4.finish();
    }

    @Override
    public void onDeviceFind(String devId) {
        super.onDeviceFind(devId);
    }

    @Override
    public void onBindSuccess(String devId) {
        super.onBindSuccess(devId);
    }

    @Override
    public void onDevSuccess(String devId) {
        // Runs the find and bind handlers for the id, then the base success handling. It then
        // waits 2500 ms before routing resultBundle, which onActiveSuccess has already set.
        onDeviceFind(devId);
        onBindSuccess(devId);
        super.onDevSuccess(devId);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The host is checked again when the runnable fires, 2500 ms after it was posted.
                if (activity4 == null)
                    return;
                if (activity4 instanceof DeviceTypeConfigChooseActivity) {
                    ConfigEventSender.postTypeWithBundle(40003, resultBundle);
                } else if (activity4 instanceof GatewayListActivity) {
                    // GatewayConfigPresenter2 answers 40001 by showing the success fragment with
                    // this bundle as its arguments.
                    ConfigEventSender.postTypeWithBundle(40001, resultBundle);
                } else if (activity4 instanceof FreeScanDeviceBindActivity && fragment instanceof FreeScanGatewayBindFragment) {
                    resultBundle.putString("configId", configId);
                    ((FreeScanGatewayBindFragment) fragment).showConfigStatus(resultBundle, true);
                }
            }
        }, 2500);
    }

    @Override
    public void onDestroy() {
        // The activator is destroyed before the base teardown runs.
        if (null != activator)
            activator.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCancel() {
        // Acts only while configuring is false. Both exit paths set it to true, so a later cancel
        // does nothing.
        if (!configuring) {
            // Once a result has been reported, cancel exits at once. Otherwise the same steps run
            // only after the user confirms in the dialog.
            if (gatewayReported) {
                if (activator != null) {
                    activator.stop();
                }
                configuring = true;
                onConfigStart();
                if (activity4 instanceof DeviceTypeConfigChooseActivity) {
                    DeviceTypeConfigChooseActivity activity = (DeviceTypeConfigChooseActivity) activity4;
                    // The type-choose host shows its own view instead of popping activities. Any
                    // other host pops two.
                    activity.showScrowView();
                } else {
                    ActivityStack.popActivities(2);
                }
                return;
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(activity4, activity4.getString(R.string.ty_simple_confirm_title), activity4.getString(R.string.ty_add_stop), activity4.getString(R.string.ty_confirm), activity4.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    if (activator != null) {
                        activator.stop();
                    }
                    configuring = true;
                    onConfigStart();
                    if (activity4 instanceof DeviceTypeConfigChooseActivity) {
                        DeviceTypeConfigChooseActivity activity = (DeviceTypeConfigChooseActivity) activity4;
                        activity.showScrowView();
                    } else {
                        ActivityStack.popActivities(2);
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }
}
