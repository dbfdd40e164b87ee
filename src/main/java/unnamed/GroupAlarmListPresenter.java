/*
 * Alarm list for a device group. It fetches the list through GroupAlarmBusiness with a full-page
 * loader instead of through the model's handler messages, while deletion and switch changes still
 * go through the TimerModel built with the group id. Wrappers carry the group id and open
 * GroupAddAlarmActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组闹钟列表Presenter.
 *
 */
public class GroupAlarmListPresenter extends AlarmListPresenter {

    private GroupAlarmBusiness groupBusiness;

    private long groupId;

    public GroupAlarmListPresenter(Activity activity, IAlarmListView listView, String gwId, String devId, long groupId, List<AlarmDpBean> dpBeans) {
        // groupId is set before init because init calls createModel. groupBusiness is created
        // after init but before loadAlarmList, which needs it.
        this.groupId = groupId;
        init(activity, listView, gwId, devId, dpBeans);
        groupBusiness = new GroupAlarmBusiness();
        loadAlarmList();
    }

    @Override
    protected void createModel() {
        // The task name is empty; the group id goes in as a string for the device id argument and
        // as a number for the last one.
        model = new TimerModel(activity, mHandler, "", String.valueOf(groupId), groupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (groupBusiness != null) {
            groupBusiness.onDestroy();
        }
    }

    @Override
    protected void loadAlarmList() {
        // The loader is hidden in both callbacks; on error the list is left as it was.
        LoadingDialogs.showFullPageLoading(activity, R.string.loading);
        groupBusiness.getGroupAlarmList(groupId, new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> refreshData) {
                LoadingDialogs.dismissFullPageLoading();
                listView.update(refreshData);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogs.dismissFullPageLoading();

            }
        });
    }

    @NonNull
    @Override
    protected AlarmTimerWrapperBean buildWrapper(AlarmTimerBean timerBean) {
        AlarmTimerWrapperBean wrapper = super.buildWrapper(timerBean);
        wrapper.setGroupId(groupId);
        return wrapper;
    }

    @Override
    public void openSetting(AlarmTimerBean timerBean) {
        Intent intent = new Intent(activity, GroupAddAlarmActivity.class);
        AlarmTimerWrapperBean timerWrapper = buildWrapper(timerBean);
        // Only the wrapper is sent: unlike the base screen, no repeat mode, title color or task
        // name extras are added.
        intent.putExtra("GWTIMER", timerWrapper);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }
}
