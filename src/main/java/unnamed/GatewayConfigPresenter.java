package unnamed;

import android.content.Context;

import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

/**
 * Presenter for gateway (GW) configuration. It closes its screen whenever a PageCloseEvent
 * arrives.
 */
public class GatewayConfigPresenter extends DeviceConfigPresenter implements PageCloseEvent {
    public GatewayConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public DeviceConfigType getConfigType() {
        return DeviceConfigType.GW;
    }

    @Override
    public IDeviceStatusModel createStatusModel(Context context) {
        return new EzConfigInfoAlt(context);
    }

    @Override
    public void onEvent(PageCloseEventModel bean) {
        view.finishActivity();
    }
}
