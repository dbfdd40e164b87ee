/*
 * Starts EZ pairing on the "scan" route instead of the Wi-Fi chooser, with an EzConfigInfo status
 * model. switchConfigType is not overridden, so a ConfigTypeEvent still shows the base Wi-Fi
 * chooser. Base event handling applies, and page-close events exit the view.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public class EzScanConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    public EzScanConfigPresenter(Context context, IDeviceConfigView statusLight) {
        super(context, statusLight);
    }

    @Override
    public void startConfigFlow() {
        UrlRouter.open(context, "scan");
    }

    @Override
    public DeviceConfigType getConfigType() {
        return DeviceConfigType.EZ;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigInfo(context);
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        view.exit();
    }
}
