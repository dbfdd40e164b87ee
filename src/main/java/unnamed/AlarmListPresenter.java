/*
 * Shows and edits the alarm timers of one device or task. Construction fills the shared fields,
 * registers on the SDK event bus, reads the repeat mode and builds a TimerModel, then asks that
 * model for the list. The model reports back through mHandler, and handleMessage routes each
 * result code to the list view, to EventSender broadcasts or to an error toast. Adding or opening
 * an alarm packs a wrapper bean into an intent for the settings screen, and any alarm timer event
 * on the bus reloads the list. onDestroy must run so the presenter leaves the bus and the model is
 * released.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.DialogUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.event.AlarmTimerEvent;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.AlarmTimerEventModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 闹钟列表Presenter.
 *
 */

public class AlarmListPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener, AlarmTimerEvent {

    protected Activity activity;

    protected IAlarmListView listView;

    protected String gwId;

    private String devId;

    protected IAlarmModel model;

    /**
     * Data-point options handed to the settings screen inside every wrapper; initRepeatMode copies
     * each one's selected flag into its real-selected flag.
     */
    private List<AlarmDpBean> dpBeans;

    private String taskName = "";

    /**
     * Read from the launching intent's extra_repeat_mode, default 0; buildWrapper maps 2 to every
     * day, 1 to no day and leaves 0 as it is.
     */
    private int repeatMode = 0;

    /**
     * Lets subclasses skip the public constructor so they can set their own fields first and then
     * call init and loadAlarmList themselves.
     */
    protected AlarmListPresenter() {
    }

    public AlarmListPresenter(Activity activity, IAlarmListView listView, String gwId, String devId, String taskName, List<AlarmDpBean> dpBeans) {
        // Set before init because createModel, which init calls, reads it to choose the model's
        // first argument.
        this.taskName = taskName;
        init(activity, listView, gwId, devId, dpBeans);
        loadAlarmList();
    }

    protected void init(Activity activity, IAlarmListView listView, String gwId, String devId, List<AlarmDpBean> dpBeans) {
        this.activity = activity;
        this.listView = listView;
        this.dpBeans = dpBeans;
        this.gwId = gwId;
        this.devId = devId;
        // This registration is what delivers onEvent callbacks, and it must be matched by the
        // unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);
        initRepeatMode();
        createModel();
    }

    protected void createModel() {
        // With no task name, the device id fills both id arguments; the group id is 0 for a plain
        // device.
        if (TextUtils.isEmpty(taskName)) {
            model = new TimerModel(activity, mHandler, devId, devId, 0);

        } else {
            model = new TimerModel(activity, mHandler, taskName, devId, 0);

        }
    }

    private void initRepeatMode() {
        repeatMode = activity.getIntent().getIntExtra("extra_repeat_mode", 0);
        for (AlarmDpBean dpBean : dpBeans) {
            dpBean.setRealSelected(dpBean.getSelected());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 99: // alarm list loaded
                L.d("AlarmPresenter", "getAlarmTimerList onSuccess");
                Bundle data = msg.getData();
                // Copies the parcelables into a typed list, so the view gets an empty list rather
                // than null when the key is missing.
                ArrayList<AlarmTimerBean> refreshData = new ArrayList<>();
                ArrayList<Parcelable> refreshDataParcelables = data.getParcelableArrayList("key_refresh_data");
                if (refreshDataParcelables != null) {
                    for (Parcelable parcelable : refreshDataParcelables) {
                        refreshData.add((AlarmTimerBean) parcelable);
                    }
                }
                listView.update(refreshData);
                break;
            case 97: // alarm deleted
                AlarmTimerBean bean = (AlarmTimerBean) msg.obj;
                EventSender.deleteTimer(bean);
                listView.delete(bean);
                break;
            case 95: // alarm modified
                bean = (AlarmTimerBean) msg.obj;
                EventSender.modifyTimer(bean);
                listView.updateListSwitchButton(bean);
                break;
            case 96: // alarm modification failed
                Result result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.getError());
                // On failure the Result carries the bean in its obj field, so the switch for that
                // row is refreshed from that bean.
                bean = (AlarmTimerBean) result.obj;
                listView.updateListSwitchButton(bean);
                break;
            case 98: // alarm deletion failed
                result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    protected void loadAlarmList() {
        model.loadTimers(gwId);
    }


    private void deleteTimer(AlarmTimerBean timer) {
        model.removeTimer(timer);
    }

    public void openSetting(AlarmTimerBean timerBean) {
        Intent intent = new Intent(activity, AlarmSettingActivity.class);
        AlarmTimerWrapperBean gwTimer = buildWrapper(timerBean);
        intent.putExtra("GWTIMER", gwTimer);
        intent.putExtra("extra_repeat_mode", repeatMode);
        intent.putExtra("extra_title_background_color", listView.getTitleColorSegment());
        if (!TextUtils.isEmpty(taskName)) {
            intent.putExtra("extro_task_name", taskName);
        }
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    @NonNull
    protected AlarmTimerWrapperBean buildWrapper(AlarmTimerBean timerBean) {
        AlarmTimerWrapperBean gwTimer = new AlarmTimerWrapperBean();
        // A null bean means a new alarm: mode 0, the current time (for example "07:05" at 7:05)
        // and the device's default time zone id. An existing bean gets mode 1 and is wrapped as it
        // is.
        if (timerBean == null) {
            gwTimer.setMode(0);
            timerBean = new AlarmTimerBean();
            timerBean.setTime(currentTime());
            timerBean.setTimezoneId(TimeZone.getDefault().getID());
            gwTimer.setAlarmTimerBean(timerBean);
        } else {
            gwTimer.setMode(1);
            gwTimer.setAlarmTimerBean(timerBean);
        }

        // Repeat mode 2 sets all seven loop flags and 1 clears them. Mode 0, or any other value,
        // keeps the bean's own loops.
        switch (repeatMode) {
            case 2:
                gwTimer.getAlarmTimerBean().setLoops("1111111");
                break;
            case 0:
                break;
            case 1:
                gwTimer.getAlarmTimerBean().setLoops("0000000");
                break;
        }

        gwTimer.setGwId(gwId);
        gwTimer.setDevId(devId);
        gwTimer.setAlarmDpBeanList(dpBeans);
        return gwTimer;
    }

    private String currentTime() {
        // Locale.US keeps the 24-hour digits in ASCII whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        return dateFormat.format(new Date());
    }

    public void addAlarm() {
        openSetting(null);
    }

    /**
     * 显示删除定时对话框
     *
     * @param timer 定时Bean
     */
    public void showDeleteDialog(final AlarmTimerBean timer) {
        DialogUtil.showListDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                new String[]{activity.getString(R.string.operation_delete)}, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog lists a single item, so position 0 is the only choice and it
                        // deletes.
                        switch (position) {
                            case 0:
                                deleteTimer(timer);
                                break;
                        }
                    }
                });
    }


    @Override
    public void onEvent(AlarmTimerEventModel eventModel) {
        L.d("AlarmPresenter", "onEvent");
        // Any alarm timer event reloads the whole list, whatever the event carries.
        loadAlarmList();
    }

    @Override
    public void onModifyTimer(final AlarmTimerBean timer, int opField) {
        // opField is passed through unchanged; the outcome arrives later as code 95 or 96 in
        // handleMessage.
        model.updateTimerStatus(timer, opField);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // The model is cast to BaseModel to release it; it is null only if createModel never ran.
        if (model != null) {
            ((BaseModel) model).onDestroy();
        }
    }
}
