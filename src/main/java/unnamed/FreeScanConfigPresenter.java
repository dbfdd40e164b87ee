/*
 * Extends a scan-config presenter so found devices and scan configs can be appended to lists held
 * by the parent, and builds a GatewayDeviceTypeModel on the parent's handler. addDevices does
 * nothing while the parent's list is null, and addScanConfigs ignores null input.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanConfigView;

import java.util.List;

public class FreeScanConfigPresenter extends FreeScanConfigPresenter2 {

    private Context context3;
    private IFreeScanConfigView view4;
    private IDeviceTypeModel deviceTypeModel2;


    public FreeScanConfigPresenter(Context context, IFreeScanConfigView view) {
        super(context, view);
        this.context3 = context;
        this.view4 = view;
        deviceTypeModel2 = new GatewayDeviceTypeModel(
                context3, mHandler);
    }

    public void addDevices(List<DeviceBean> foundDevices) {
        if (devices != null){
            devices.addAll(foundDevices);
        }
    }

    public void addScanConfigs(List<DeviceScanConfigBean> beans) {
        if (beans == null){
            return;
        }
        if (scanConfigBeans != null){
            scanConfigBeans.addAll(beans);
        } else {
            // With no existing list, the caller's list object itself is kept, so later additions
            // also modify it.
            scanConfigBeans = beans;
        }
    }

}
