/*
 * Adds sub-devices through an existing gateway whose id comes in the fragment arguments under
 * "devid". beginConfig starts a sub-device activator with a timeout of 120 and no token. The first
 * success calls onDevSuccess, which posts event 2002 with the device id 2500 ms later. Every
 * success, including the first, caches the device and posts an empty event. Any error stops the
 * activator and posts 2003. Cancelling stops the activator and finishes the activity, and asks
 * first unless a device was already reported.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class GatewaySubDevBindPresenter extends BindDevicePresenter3 implements DeviceConfigStatusEvent {

    private String devId;
    private ITuyaActivator activator;

    /**
     * Becomes true after the first activation, so only that activation triggers onDevSuccess. It
     * also lets onCancel skip the confirm dialog.
     */
    private boolean gatewayReported = false;

    public GatewaySubDevBindPresenter(Activity activity, Fragment fragment, IBindDeviceView view) {
        super(activity, fragment, view);
        // The key is lowercase "devid", and the fragment must have arguments set.
        devId = fragment.getArguments().getString("devid");
        L.d("GatewaySubDevBindPresenter", "----mDevid=" + devId);
    }

    @Override
    public void beginConfig() {
        super.beginConfig();


        TuyaGwSubDevActivatorBuilder builderSub = new TuyaGwSubDevActivatorBuilder()
                .setDevId(devId)
                .setTimeOut(120)
                .setListener(new ITuyaSmartActivatorListener() {
                    @Override
                    public void onError(String s, String s1) {
                        L.d("GatewaySubDevBindPresenter", "s=====" + s + "---s1=" + s1);
                        onConfigError(s, s1);
                        DeviceCache.getInstance().parseConfigErrors(s, s1);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {

                        L.d("GatewaySubDevBindPresenter", "DeviceFound success devid=" + devResp.getDevId());
                        // The flag is set after onDevSuccess returns. Because it is always true by
                        // the check below, the empty event is posted on every success, the first
                        // one included.
                        if (!gatewayReported) {
                            onDevSuccess(devResp.getDevId());
                            gatewayReported = true;
                        }
                        DeviceCache.getInstance().addFoundDevice(devResp);
                        if (gatewayReported)
                            ConfigEventSender.postEmpty();


                    }

                    @Override
                    public void onStep(String s, Object o) {
                        // "device_find" passes an id string and "device_bind_success" passes a
                        // DeviceBean; these casts rely on that. Any other step is ignored.
                        switch (s) {
                            case "device_find": //找到设备
                                onDeviceFind((String) o);
                                break;
                            case "device_bind_success": //绑定成功
                                onBindSuccess(((DeviceBean) o).getDevId());
                                break;
                        }
                    }
                });
        activator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builderSub);
        activator.start();
    }

    @Override
    public void onDeviceFind(String devId) {
        super.onDeviceFind(devId);
    }

    @Override
    public void onBindSuccess(String devId) {
        // Replaces the base behaviour without calling it. The success tip appears only while
        // foundDevIds is empty.
        if (foundDevIds.isEmpty()) {
            view.showBindDeviceSuccessTip();
        }
    }

    @Override
    public void onDevSuccess(final String devId) {
        // Runs the find and bind handlers for the id and then the base success handling. Only
        // after that is the delayed 2002 event scheduled.
        onDeviceFind(devId);
        onBindSuccess(devId);

        super.onDevSuccess(devId);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("devId", devId);
                // The id goes out under "devId", with a capital I, unlike the "devid" argument key
                // read in the constructor.
                ConfigEventSender.postTypeWithBundle(2002, bundle);
            }
        }, 2500);
    }

    /**
     * Does nothing here. Stopping is handled by onConfigError, onCancel and onDestroy.
     */
    @Override
    public void stopConfig() {

    }

    @Override
    public void onConfigError(String s, String s1) {
        // Every error code is handled the same way here, with no "1007" branch like the gateway
        // presenter's.
        if (activator != null) {
            activator.stop();
        }
        ConfigEventSender.postType(2003);
    }

    @Override
    public void onDestroy() {
        if (null != activator)
            activator.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onConfigStart() {
        // 2001 is posted both when cancel is confirmed and when it is taken directly.
        ConfigEventSender.postType(2001);
    }

    @Override
    public void onCancel() {
        // Acts only while configuring is false. Both exit paths set it to true.
        if (!configuring) {
            if (gatewayReported) {
                if (activator != null) {
                    activator.stop();
                }
                configuring = true;
                onConfigStart();
                activity.finish();
                return;
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title), activity.getString(R.string.ty_add_stop), activity.getString(R.string.ty_confirm), activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    if (activator != null) {
                        activator.stop();
                    }
                    configuring = true;
                    onConfigStart();
                    activity.finish();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }
}
