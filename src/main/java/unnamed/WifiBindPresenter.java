/*
 * Runs device configuration by calling startApConfig with the ssid, password and token fields,
 * handling callbacks like BindErrorPresenter but with other event types. The timeoutReported flag
 * is set by the first success or the first "1007" error, which also schedules a type 13 event 2500
 * ms later. After that, finds and binds are ignored, and further successes or "1007" errors post
 * only an empty event. Other errors post type 14 unless the code is "1003".
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class WifiBindPresenter extends BindDevicePresenter3 implements DeviceConfigStatusEvent {

    private boolean timeoutReported;

    @Override
    public void stopConfig() {

    }

    public WifiBindPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
    }

    @Override
    public void beginConfig() {
        super.beginConfig();
        // Runs after the parent's beginConfig. ssid, password and token are not declared in this
        // class.
        BindDeviceManager.getInstance().startApConfig(activity, ssid, password, token);
    }

    @Override
    protected void onConfigStart() {
        // Posts type 5 when configuration starts, whereas BindErrorPresenter posts nothing here.
        ConfigEventSender.postType(5);
    }

    @Override
    protected void onDeviceFind(String devId) {
        if(timeoutReported) return;
        super.onDeviceFind(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {
        if(timeoutReported) return;
        super.onBindSuccess(devId);
    }

    @Override
    protected void onDevSuccess(String devId) {
        if(timeoutReported) {
            ConfigEventSender.postEmpty();
            return;
        }
        super.onDevSuccess(devId);
        timeoutReported = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigEventSender.postType(13);
            }
        }, 2500);
    }

    @Override
    protected void onConfigError(String errorCode, String errorInfo) {
        if ("1007".equals(errorCode) ){
            if(timeoutReported){
                ConfigEventSender.postEmpty();
                return;
            }
            timeoutReported = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigEventSender.postType(13);
                }
            },2500);
            return;
        }
        // Error "1003" posts nothing, and no error path here stops the manager. Every other code
        // besides "1007" posts type 14.
        if (!"1003".equals(errorCode)){
            ConfigEventSender.postType(14);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
