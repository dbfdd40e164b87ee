/*
 * Configures the base device-pairing presenter for the AP flow. getConfigType reports AP, which is
 * the type showApWifiTip checks before it adds its tip fragment. createStatusModel supplies an
 * ApAddChildConfigModel as the source of tips and help URLs.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

public class ApDeviceConfigPresenter extends DeviceConfigPresenter implements DevConfigChangeFragmentEvent {

    public ApDeviceConfigPresenter(Context context, IDeviceConfigView statusLight) {
        super(context, statusLight);
    }

    @Override
    public DeviceConfigType getConfigType() {
        return DeviceConfigType.AP;
    }


    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new ApAddChildConfigModel(context);
    }

}
