/*
 * Adds a one-shot delayed follow-up to the parent bind presenter. After the first device success,
 * or the first error with code "1007", it posts an event of type 1 after 2.5 seconds and sets
 * retryScheduled. From then on, find and bind callbacks are ignored, and repeat success or "1007"
 * calls post an empty event instead. Any other error code stops the shared manager and posts type
 * 2 at once. onConfigStart posts type 5.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class BindDevicePresenter4 extends BindDevicePresenter3 implements DeviceConfigStatusEvent {

    /**
     * Only ever set to true in this class, so once a delayed type-1 event is scheduled, this
     * instance keeps suppressing callbacks for its whole life.
     */
    private boolean retryScheduled;

    public BindDevicePresenter4(Activity activity,
                                Fragment fragment,
                                IBindDeviceView bindDeviceView) {
        super(activity, fragment, bindDeviceView);
    }


    @Override
    public void beginConfig() {
        super.beginConfig();
        // Runs after the parent's setup and uses the ssid, password and token fields it inherited.
        BindDeviceManager.getInstance().startEzConfig(activity, ssid, password, token);
    }


    @Override
    protected void onDeviceFind(String devId) {
        if (retryScheduled) {
            return;
        }
        super.onDeviceFind(devId);
    }

    @Override
    protected void onBindSuccess(String name) {
        if (retryScheduled) {
            return;
        }
        super.onBindSuccess(name);
    }

    @Override
    protected void onDevSuccess(String devId) {
        // A second success only posts an empty event, so the delayed type-1 event is posted at
        // most once.
        if (retryScheduled) {
            ConfigEventSender.postEmpty();
            return;
        }
        super.onDevSuccess(devId);
        retryScheduled = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConfigEventSender.postType(1);
            }
        }, 2500);
    }

    @Override
    protected void onConfigError(String errorCode, String msg) {
        L.d("BindDevicePresenter ggg", "onConfigFailure");
        // Code "1007" schedules the same delayed type-1 event as a success, but without calling
        // the parent's success handling.
        if ("1007".equals(errorCode)) {
            if (retryScheduled) {
                ConfigEventSender.postEmpty();
                return;
            }
            retryScheduled = true;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigEventSender.postType(1);
                }
            }, 2500);
        } else {
            BindDeviceManager.getInstance().stopConfig();
            ConfigEventSender.postType(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onConfigStart() {
        ConfigEventSender.postType(5);
    }

    @Override
    public void stopConfig() {
    }

}
