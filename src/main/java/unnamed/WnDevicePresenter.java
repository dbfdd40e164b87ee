/*
 * Specializes the device config presenter for the WN configuration type, supplying WcConfigInfo as
 * its status model; all other behavior comes from the parent.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

public class WnDevicePresenter extends DeviceConfigPresenter {
    public WnDevicePresenter(Context context, IDeviceConfigView iDeviceConfigView) {
        super(context, iDeviceConfigView);
    }


    @Override
    public DeviceConfigType getConfigType() {
        return DeviceConfigType.WN;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        // Each call builds a new status model instance.
        return new WcConfigInfo(context);
    }
}
