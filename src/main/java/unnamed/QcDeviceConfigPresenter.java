/*
 * Configures the base pairing presenter for QC: getConfigType reports QC and the status model is a
 * QcConfigInfo. All flow and event handling comes from DeviceConfigPresenter.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

public class QcDeviceConfigPresenter extends DeviceConfigPresenter {
    public QcDeviceConfigPresenter(Context context, IDeviceConfigView statusLight) {
        super(context, statusLight);
    }

    @Override
    public DeviceConfigType getConfigType() {
        return DeviceConfigType.QC;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new QcConfigInfo(context);
    }
}
