/*
 * Loads the rooms and devices a user can choose from and shows the devices newest first. The
 * constructor gives the model the preselected ids, the current devId and this presenter's handler.
 * loadDevices starts the model, which reports back through message 1001 or 1002, handled below.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The presenter of device choose
 */

public class PanelDevicesChoosePresenter extends BasePresenter {

    private IPanelDevicesChooseView view;
    private PanelDevicesChooseModel model;

    public PanelDevicesChoosePresenter(Context context, IPanelDevicesChooseView viewImpl, Intent intent) {
        view = viewImpl;
        ArrayList<String> devIdList = (ArrayList<String>) intent.getSerializableExtra("seletedDevIds");
        String devId = intent.getStringExtra("devId");
        model = new PanelDevicesChooseModel(context, devId, mHandler);
        model.setSelectedDevIds(devIdList);
    }

    public void loadDevices() {
        model.loadDevices();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Success: the result holds a map with "rooms" and "devices"; devices are sorted in
            // place by time, descending, so times 9, 5, 7 become 9, 7, 5.
            case 1001: {
                Result result = (Result) msg.obj;
                Map map = (Map) result.getObj();

                List rooms = (List) map.get("rooms");
                final List<PanelDeviceBean> devices = (List<PanelDeviceBean>) map.get("devices");
                Collections.sort(devices, new Comparator<PanelDeviceBean>() {
                    @Override
                    public int compare(PanelDeviceBean devA, PanelDeviceBean devB) {

                        return Long.compare(devB.getTime(), devA.getTime());
                    }
                });
                view.updateData(rooms, devices);
                break;
            }
            case 1002:
                Result result = (Result) msg.obj;
                view.getDataFail(result.error);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        model.onDestroy();
        super.onDestroy();
    }
}
