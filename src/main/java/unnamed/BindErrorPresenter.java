/*
 * Runs a QR-code device configuration on top of BindDevicePresenter3 and turns its callbacks into
 * config events. All callbacks share the timeoutReported flag. The first device success or the
 * first error "1007" sets it and schedules a type 16 event 2500 ms later. After that, finds and
 * binds are ignored, and further successes or "1007" errors post only an empty event. Any other
 * error code stops the manager, posts type 17 and shows a confirm dialog.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class BindErrorPresenter extends BindDevicePresenter3 implements DeviceConfigStatusEvent {

    private boolean timeoutReported;

    /**
     * Empty, so calling stopConfig on this presenter stops nothing. The manager is stopped only in
     * onConfigError for codes other than "1007".
     */
    @Override
    public void stopConfig() {

    }

    public BindErrorPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    public void beginConfig() {
        super.beginConfig();
        // Runs after the parent's beginConfig and starts QR-code config on the shared manager with
        // the activity and uuid fields.
        BindDeviceManager.getInstance().startQrCodeConfig(activity,uuid);
    }

    @Override
    protected void onConfigStart() {
    }

    @Override
    protected void onConfigError(String errorCode, String errorInfo) {
        // Error "1007" acts at most once. The first one sets the flag and posts type 16 after 2500
        // ms through mHandler. Any repeat posts an empty event instead.
        if ("1007".equals(errorCode)){
            if(timeoutReported){
                ConfigEventSender.postEmpty();
                return;
            }
            timeoutReported = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigEventSender.postType(16);
                }
            },2500);
            return ;
        }
        BindDeviceManager.getInstance().stopConfig();
        ConfigEventSender.postType(17);
        // Confirm finishes the activity. The cancel listener does nothing here.
        FamilyDialogUtils.showOkCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title),errorInfo,new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                activity.finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void onDevSuccess(String devId) {
        // Only the first success is forwarded to the parent. It also sets the flag, so a later
        // success or "1007" error posts only an empty event.
        if(timeoutReported){
            ConfigEventSender.postEmpty();
            return;
        }
        super.onDevSuccess(devId);
        timeoutReported = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigEventSender.postType(16);
            }
        }, 2500);
    }

    @Override
    protected void onDeviceFind(String devId) {
        // Ignored once the flag is set, so finds and binds stop reaching the parent after the
        // first success or "1007" error.
        if(timeoutReported) return;
        super.onDeviceFind(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        if(timeoutReported) return;
        super.onBindSuccess(devId);
    }

}
