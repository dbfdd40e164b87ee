/*
 * Adds the history and product-group lists to the device-type presenter. The two load calls start
 * requests on a gateway device-type model wired to the parent's handler, and handleMessage turns
 * its results into view calls. Codes it does not handle fall through to the parent.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.tuyaconfig.base.model.IDeviceTypeModel;
import com.tuya.smart.tuyaconfig.base.tynetall.view.IConfigAllNetView;

/**
 * The add-device hub's catalog: the user's history (msg 109) and the product groups under a parent product (msg 102);
 * the gateway checks and pages come from DeviceTypePresenter.
 */
public class ConfigAllNetPresenter extends DeviceTypePresenter {
    private IConfigAllNetView view;
    private IDeviceTypeModel model;

    public ConfigAllNetPresenter(Context context, IConfigAllNetView view) {
        super(context, view);
        this.view = view;
        // Given the parent's mHandler so that the model's result messages arrive in handleMessage
        // below.
        model = new GatewayDeviceTypeModel(context, mHandler);
    }

    public void loadHistories() {
        model.loadHistoryList();
    }

    public void loadDevices(String parentPid) {
        model.loadDeviceTypes(parentPid);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 109:
                view.getHistoriesList(model.getHistoryList());
                return true;
            case 102:
                view.getDevicesList(model.getDeviceTypeMaps());
                return true;
            case 101:
            case 110:
                // Both failure codes carry a Result whose error text goes to the view.
                view.getErrMsg(((Result) msg.obj).getError());
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Tears down the parent first, then the model.
        super.onDestroy();
        model.onDestroy();
    }
}
