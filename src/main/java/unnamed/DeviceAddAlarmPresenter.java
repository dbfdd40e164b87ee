/*
 * Add-alarm presenter for a single device: everything comes from AddAlarmPresenter except the
 * model, a DpTimerSettingModel bound to the device id that reports through mHandler.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

/**
 * 单设备新增闹钟Presenter.
 *
 */
public class DeviceAddAlarmPresenter extends AddAlarmPresenter {

    public DeviceAddAlarmPresenter(Activity activity, IAddAlarmView addAlarmView, AlarmTimerWrapperBean wrapper, String devId) {
        super(activity, addAlarmView, wrapper, devId);
    }

    @Override
    protected void initModel() {
        model = new DpTimerSettingModel(activity, mHandler, devId);
    }
}
