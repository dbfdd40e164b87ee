/*
 * Presenter that runs Wi-Fi provisioning over Bluetooth on top of the base bind presenter.
 * beginConfig runs the base flow and then hands the inherited ssid, password and token, plus the
 * extra token2, to BleSingleServiceHelper. There are two ways out: stopConfig, or onCancel after a
 * confirm dialog. Both stop the helper and finish the activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.bleconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;

public class BindDevicePresenter extends BindDevicePresenter3 implements DeviceConfigStatusEvent {
    /**
     * Extra token from the caller, passed to startWifiConfig as its first argument.
     */
    private String token2;

    public BindDevicePresenter(Activity activity, Fragment fragment, IBindDeviceView iBindDeviceView, String token2) {
        super(activity, fragment, iBindDeviceView);
        this.token2 = token2;
    }

    @Override
    protected void onConfigError(String messageCode, String errorInfo) {

    }

    @Override
    protected void onConfigStart() {

    }

    @Override
    public void beginConfig() {
        super.beginConfig();
        BleSingleServiceHelper.startWifiConfig(token2, ssid, password, token);
    }

    @Override
    public void onCancel() {
        // While configuring is true, a cancel request is dropped and no dialog opens. The confirm
        // branch below sets it, so a second cancel after confirming does nothing.
        if (this.configuring) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                activity.getString(R.string.ty_add_stop), activity.getString(R.string.ty_confirm),
                activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        BleSingleServiceHelper.stopWifiConfig();
                        configuring = true;
                        activity.finish();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    public void stopConfig() {
        BleSingleServiceHelper.stopWifiConfig();
        activity.finish();
    }


}
