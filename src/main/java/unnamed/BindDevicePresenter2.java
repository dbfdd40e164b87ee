/*
 * Presenter that starts AP-mode pairing after the base setup and allows one delayed follow-up
 * signal. The first device success, or the first error with code 1007, sets retryScheduled and
 * posts type 3 after 2.5 s. Once the flag is set, discovery and bind callbacks are ignored, and
 * any later success or 1007 error posts an empty event instead. Any other error code stops the
 * manager's configuration and posts type 4.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class BindDevicePresenter2 extends BindDevicePresenter3 implements DeviceConfigStatusEvent {

    public BindDevicePresenter2(Activity activity, Fragment fragment, IBindDeviceView bindDeviceView) {
        super(activity, fragment, bindDeviceView);
    }

    /**
     * This class sets the flag once and never resets it, so it stays true for the rest of the
     * presenter's life.
     */
    private boolean retryScheduled;

    @Override
    public void beginConfig() {
        super.beginConfig();

        BindDeviceManager.getInstance().startApConfig(activity, ssid, password, token);
    }

    @Override
    protected void onDeviceFind(String devId) {

        if (retryScheduled)
            return;

        super.onDeviceFind(devId);
    }

    @Override
    protected void onBindSuccess(String devId) {

        if (retryScheduled)
            return;

        super.onBindSuccess(devId);
    }

    @Override
    protected void onDevSuccess(String devId) {
        if (retryScheduled) {
            ConfigEventSender.postEmpty();
            return;
        }

        // The base handler runs first and the flag is set only afterwards, so this first success
        // still reaches the parent.
        super.onDevSuccess(devId);
        retryScheduled = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigEventSender.postType(3);
            }
        }, 2500);
    }

    @Override
    protected void onConfigError(String errorCode, String errorMsg) {
        L.d("BindDevicePresenter ggg", "onConfigFailure: " + errorMsg);
        if ("1007".equals(errorCode)) {
            if (retryScheduled) {
                ConfigEventSender.postEmpty();
            } else {
                retryScheduled = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConfigEventSender.postType(3);
                    }
                }, 2500);
            }
        } else {
            // An error code other than 1007 ends configuration at once, with no delayed signal.
            BindDeviceManager.getInstance().stopConfig();
            ConfigEventSender.postType(4);
        }
    }

    @Override
    protected void onConfigStart() {
        ConfigEventSender.postType(6);
    }

    @Override
    public void stopConfig() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
