/*
 * Loads and reorders the devices of one family. loadFamilyDevices and sortDevices hand work to a
 * model tied to the handler, and handleMessage relays the device list or the sort outcome to the
 * view.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.model.IFamilyDeviceModel;
import com.tuya.smart.family.view.IFamilyDevicesView;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 家中设备的逻辑控制类
 *
 */
public class FamilyDevicesPresenter extends BasePresenter {

    private IFamilyDeviceModel model;
    private IFamilyDevicesView view;


    public FamilyDevicesPresenter(Context context, IFamilyDevicesView view) {
        super(context);
        this.view = view;
        model = new FamilyDeviceListModel(context, mHandler);
    }

    public void loadFamilyDevices(long familyId) {
        model.queryFamilyDevices(familyId);
    }

    public void sortDevices(List<DeviceInRoomBean> devRoomList) {
        List<DeviceAndGroupInHomeBean> resp = new ArrayList<>();
        // Each entry becomes a bean holding only its type and id, in list order, so the order of
        // devRoomList is the order sent to the model. For example, entries A then B become beans A
        // then B.
        for (Object devRoom : devRoomList) {
            DeviceAndGroupInHomeBean bean = new DeviceAndGroupInHomeBean();
            bean.setBizType(((DeviceInRoomBean) devRoom).getType());
            bean.setBizId(((DeviceInRoomBean) devRoom).getId());
            resp.add(bean);

        }
        model.sortFamilyDevices(resp);
    }


    @Override
    public boolean handleMessage(Message msg) {

        // Code 2 carries the device list and code 1 reports its failure. Codes 3 and 4 report the
        // sort outcome, and the failure passes the error code before the message.
        switch (msg.what) {
            case 3:
                view.updateFamilyDevicesListSuccess();
                break;
            case 4:
                Result result1 = (Result) msg.obj;
                view.updateFamilyDevicesListFail(result1.errorCode, result1.error);
                break;
            case 2:
                Result result2 = (Result) msg.obj;
                view.getFamilyDevices((List) result2.obj);
                break;
            case 1:
                view.getFamilyDevicesFail();
                break;
        }
        return super.handleMessage(msg);
    }


}
