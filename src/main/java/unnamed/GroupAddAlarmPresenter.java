/*
 * Add or edit logic for a group alarm. It keeps the base presenter's flow but sends creation and
 * updates through GroupAlarmBusiness, keyed by the wrapper's group id. Both calls end the
 * full-page loading whatever the outcome. On success they pass the wrapper's bean to onTimerSaved;
 * on error they show the server message as a toast.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

public class GroupAddAlarmPresenter extends AddAlarmPresenter {

    private GroupAlarmBusiness groupBusiness;

    public GroupAddAlarmPresenter(Activity activity, IAddAlarmView addAlarmView, AlarmTimerWrapperBean wrapper, String devId) {
        super(activity, addAlarmView, wrapper, devId);
        // Assigned after the base constructor returns, so it is still null during anything that
        // constructor runs.
        groupBusiness = new GroupAlarmBusiness();
    }

    @Override
    protected void addTimer(final AlarmTimerWrapperBean timerWrapper) {
        groupBusiness.createGroupAlarm(timerWrapper.getGroupId(), timerWrapper.getAlarmTimerBean(), new ICreateGroupAlarmCallback() {
            @Override
            public void onSuccess(int groupId) {
                LoadingDialogs.dismissFullPageLoading();
                onTimerSaved(timerWrapper.getAlarmTimerBean());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }

    @Override
    protected void updateTimer(final AlarmTimerWrapperBean timerWrapper) {
        groupBusiness.updateGroupAlarm(timerWrapper.getGroupId(), timerWrapper.getAlarmTimerBean(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                LoadingDialogs.dismissFullPageLoading();
                onTimerSaved(timerWrapper.getAlarmTimerBean());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(activity, errorMessage);
            }
        });
    }
}
