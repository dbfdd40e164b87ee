/*
 * Starts pairing from a scanned QR code: right after base setup it adds the QR code bind fragment.
 * It returns no config type or status model, so showStatusTips shows nothing.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;

public class DeviceConfigWithQrPresenter extends DeviceConfigPresenter {
    public DeviceConfigWithQrPresenter(Context context, IDeviceConfigView deviceConfigView) {
        super(context, deviceConfigView);
        showQrCodeBindFragment();
    }

    @Override
    public DeviceConfigType getConfigType() {
        return null;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return null;
    }
}
