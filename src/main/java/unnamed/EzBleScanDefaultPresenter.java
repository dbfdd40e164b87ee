/*
 * Runs EZ pairing through the BLE scan page instead of the Wi-Fi chooser. startConfigFlow opens
 * the "bleScan" route, and switchConfigType reopens it whatever type is asked, so the stored type
 * stays EZ. TypeBundleEvents are ignored, so none of the base bind, success or failure steps run,
 * and a page-close event exits the view.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public class EzBleScanDefaultPresenter extends DeviceConfigPresenter implements PageCloseEvent {

    public EzBleScanDefaultPresenter(Context context, IDeviceConfigView statusLight) {
        super(context, statusLight);
    }

    @Override
    public void startConfigFlow() {
        UrlRouter.open(context, "bleScan");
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
    public void switchConfigType(DeviceConfigType configType) {
        startConfigFlow();
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        view.exit();
    }

    @Override
    public void onEventMainThread(TypeBundleEvent event) {
        //ignore.
    }
}
