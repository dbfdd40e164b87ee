/*
 * Reacts to two room-list results and, after either one, rebuilds the device list from two JSON
 * lists carried in the hosting Activity's Intent. Message 6 passes the Result's error to the view,
 * and message 5 passes its obj as the room list. notifyHomeChanged merges activated devices and
 * failed ones into a single list of facade beans. Each device id appears only once, activated
 * entries come first, and an activated entry wins over a failure with the same id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceSuccessView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindDeviceSuccessPresenter2 extends BindDeviceSuccessPresenter {

    public BindDeviceSuccessPresenter2(Context context, IBindDeviceSuccessView view) {
        super(context, view);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                // Both cases cast msg.obj to Result, so the sender must attach one.
                Result result = (Result) msg.obj;
                view.getRoomListFail(result.error);
                notifyHomeChanged();
                break;
            case 5:
                Result roomResult = (Result) msg.obj;

                List rooms = (List) roomResult.obj;
                view.updateRoomList(rooms);
                notifyHomeChanged();
                break;
            default:

                break;
        }
        // Returns true for every what value, including unknown ones, so every message counts as
        // handled here.
        return true;

    }

    /**
     * Requires context to be an Activity; otherwise the cast throws ClassCastException.
     */
    private void notifyHomeChanged() {
        BeanJsonConverter converter = new BeanJsonConverter();
        List<DeviceBean> firmSuccessBeans = converter.fromJson(((Activity) context).getIntent().getStringExtra("activedBeansJson"),
                new TypeToken<ArrayList<DeviceBean>>() {
                }.getType());
        List<ConfigErrorRespBean> firmErrorBeans = converter.fromJson(((Activity) context).getIntent().getStringExtra("unBindBeansJson"),
                new TypeToken<ArrayList<ConfigErrorRespBean>>() {
                }.getType());

        List<DevConfigFacadeBean> devConfigFacadeBeans = new ArrayList<>();
        // The map records ids already added, while the list keeps the insertion order that the
        // view receives.
        Map<String, DevConfigFacadeBean> devConfigFacadeBeanMap = new HashMap<>();
        if (firmSuccessBeans != null && firmSuccessBeans.size() > 0) {
            for (DeviceBean bean : firmSuccessBeans) {
                // Example: successes [A, A] and failures [A, B] give [A as success, B as failure];
                // the second A and the failed A are both skipped.
                if (devConfigFacadeBeanMap.containsKey(bean.getDevId())) {
                    continue;
                }
                DevConfigFacadeBean configFacadeBean = new DevConfigFacadeBean();

                configFacadeBean.setDevId(bean.getDevId());
                configFacadeBean.setIconUrl(bean.getIconUrl());
                configFacadeBean.setName(bean.getName());
                devConfigFacadeBeans.add(configFacadeBean);
                devConfigFacadeBeanMap.put(bean.getDevId(), configFacadeBean);
            }
        }

        if (firmErrorBeans != null && firmErrorBeans.size() > 0) {
            for (ConfigErrorRespBean bean : firmErrorBeans) {
                // A failure whose id already came from the success list is dropped, so that device
                // is shown as activated.
                if (devConfigFacadeBeanMap.containsKey(bean.getId())) {
                    continue;
                }
                DevConfigFacadeBean configFacadeBean = new DevConfigFacadeBean();
                configFacadeBean.setName(bean.getName());
                // Only failure entries get a fail status and error code; success entries leave
                // them unset.
                configFacadeBean.setFailStatus(bean.getErrorMsg());
                configFacadeBean.setIconUrl(bean.getIconUrl());
                configFacadeBean.setDevId(bean.getId());
                configFacadeBean.setErrorCode(bean.getErrorCode());
                devConfigFacadeBeans.add(configFacadeBean);
                devConfigFacadeBeanMap.put(bean.getId(), configFacadeBean);

            }
        }


        // When both lists are null or empty, the view receives an empty list.
        view.updateDevList(devConfigFacadeBeans);
    }

}
