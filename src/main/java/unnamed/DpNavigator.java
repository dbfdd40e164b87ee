package unnamed;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.event.type.MyDeviceListUpdateModel;

import java.util.Collections;
import java.util.List;

/**
 * What the home list's taps on a device's switch and function chips do: publish the new value of the data point to
 * the device; once the cloud took it the list is refreshed.
 */
public final class DpNavigator {

    /** A function chip: a bool function is turned over. */
    public static void handleClientDp(ClientDpUiBean dp, boolean isAdmin) {
        if (dp.isBoolDp() && DevIdUtils.isDevKey(dp.getParentId())) {
            IClientParseBean parse = parse(DevIdUtils.devIdFromKey(dp.getParentId()));
            if (parse != null && parse.getDpParseBeanList() != null && dp.getIndex() < parse.getDpParseBeanList().size()) {
                IDpParseBean bean = parse.getDpParseBeanList().get(dp.getIndex());
                publish(DevIdUtils.devIdFromKey(dp.getParentId()), bean.getDpId(), !Boolean.TRUE.equals(bean.getCurDpValue()));
            }
        }
    }

    /** The chips of a row: each is handled as tapped. */
    public static void handleClientDpList(List<ClientDpUiBean> dps, boolean isAdmin) {
        for (ClientDpUiBean dp : dps) {
            handleClientDp(dp, isAdmin);
        }
    }

    /** The row's switch: turned over. */
    public static void openDeviceSetting(HomeItemUIBean item, boolean isAdmin) {
        if (!DevIdUtils.isDevKey(item.getId())) {
            return;
        }
        String devId = DevIdUtils.devIdFromKey(item.getId());
        IClientParseBean parse = parse(devId);
        if (parse != null && parse.hasSwitch()) {
            publish(devId, parse.getSwitchDpParseBean().getDpId(), parse.getSwitchStatus() != 1);
        }
    }

    private static IClientParseBean parse(String devId) {
        AbsDeviceService deviceService = (AbsDeviceService) ServiceLocator.findService(AbsDeviceService.class.getName());
        return deviceService != null ? deviceService.getDeviceParse(devId) : null;
    }

    private static void publish(String devId, String dpId, Object value) {
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(
                com.alibaba.fastjson.JSON.toJSONString(Collections.singletonMap(dpId, value)), new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtils.showToast(ServiceLocator.getContext(), error);
                    }

                    @Override
                    public void onSuccess() {
                        TuyaSdk.getEventBus().post(new MyDeviceListUpdateModel());
                    }
                });
    }

    /** The devices' warnings changed: the home list is told. */
    public static void notifyDataChanged() {
        TuyaSdk.getEventBus().post(new WarnUpdateEventModel());
    }
}
