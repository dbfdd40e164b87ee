/*
 * Alarm list for a device's data points that also carries a group id. It builds its TimerModel
 * from its own task name, device id and group id, stamps the group id on each wrapper and opens
 * NewDpAlarmSettingActivity instead of the base settings screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.List;

public class DpAlarmListPresenter extends AlarmListPresenter {

    private long groupId;

    private String taskName2 = "";
    private String devId = "";
    private int repeatMode2 = 0;

    public DpAlarmListPresenter(Activity activity, IAlarmListView listView, String devId, String taskName, long groupId, List<AlarmDpBean> dpBeans) {
        // These fields are set before init because init calls the overridden createModel, which
        // reads them. The base constructor used here leaves the base task name empty.
        taskName2 = taskName;
        this.devId = devId;
        this.groupId = groupId;
        // The device id is passed as both gwId and devId.
        init(activity, listView, devId, devId, dpBeans);
        loadAlarmList();
    }

    @Override
    protected void createModel() {
        model = new TimerModel(activity, mHandler, taskName2, devId, groupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void openSetting(AlarmTimerBean timerBean) {
        // The repeat mode is read again from the launching intent on every open.
        repeatMode2 = activity.getIntent().getIntExtra("extra_repeat_mode", 0);
        Intent intent = new Intent(activity, NewDpAlarmSettingActivity.class);
        AlarmTimerWrapperBean gwTimer = buildWrapper(timerBean);
        intent.putExtra("GWTIMER", gwTimer);
        intent.putExtra("extra_repeat_mode", repeatMode2);
        intent.putExtra("extra_title_background_color", listView.getTitleColorSegment());
        if (!TextUtils.isEmpty(taskName2)) {
            intent.putExtra("extro_task_name", taskName2);
        }
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @NonNull
    @Override
    protected AlarmTimerWrapperBean buildWrapper(AlarmTimerBean timerBean) {
        AlarmTimerWrapperBean wrapper = super.buildWrapper(timerBean);
        wrapper.setGroupId(groupId);
        return wrapper;

    }

}
