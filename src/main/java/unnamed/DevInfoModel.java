/*
 * Builds a device's information lines from the SDK's local device data and posts them straight to
 * the handler. It sends code 2 with the wrapped lines, or code 1 when the device is not known.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.bean.IMenuBean;

import java.util.ArrayList;

/**
 * A device's information lines: its virtual id, firmware version, product and time zone.
 */
public class DevInfoModel implements IDevInfoModel {
    private final Context context;
    private final SafeHandler handler;

    public DevInfoModel(Context context, SafeHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void loadDevInfo(String devId) {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            // For an unknown device it sends code 1 with DEVICE_NOT_EXISTS and a localised "no
            // device found" text, and builds no lines.
            handler.sendMessage(MessageFactory.createMessageWithObj(1, new Result("DEVICE_NOT_EXISTS",
                    context.getString(com.tuya.smart.panel.R.string.no_device_found))));
            return;
        }
        ArrayList<IMenuBean> lines = new ArrayList<>();
        lines.add(new IMenuBean(context.getString(com.tuya.smart.panel.R.string.panels_info_virtual_id), device.getDevId(), "1", "devId"));
        lines.add(new IMenuBean(context.getString(com.tuya.smart.panel.R.string.panels_info_version),
                device.getVerSw() == null ? "1.0.0" : device.getVerSw(), "0", "verSw"));
        lines.add(new IMenuBean(context.getString(com.tuya.smart.panel.R.string.panels_info_product), device.getProductId(), "0", "productId"));
        lines.add(new IMenuBean(context.getString(com.tuya.smart.panel.R.string.panels_info_time_zone),
                java.util.TimeZone.getDefault().getID(), "0", "timezone"));
        handler.sendMessage(MessageFactory.createMessageWithObj(2, new Result((Object) MenuBeanConverter.wrapMenuBeans(lines))));
    }

    @Override
    public void onDestroy() {
        // Drops every pending message and callback on the handler, so a result not yet handled
        // never reaches the page.
        handler.removeCallbacksAndMessages(null);
    }
}
