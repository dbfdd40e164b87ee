/*
 * Loads, removes and switches on or off the timers of one device or group through the SDK timer
 * manager, posting every result to the shared handler. The constructor treats a nonzero groupId as
 * a group and otherwise as a device, and resolves a timer type from the locally cached group or
 * device. Loading posts 99 or 100, removal 97 or 98, and status changes 95 or 96. Loaded timers
 * keep their server timer id in the AlarmTimerBean's groupId field, which removeTimer and
 * updateTimerStatus pass to the timer manager to pick the timer.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

public class TimerModel extends BaseModel implements IAlarmModel {
    private String bizId;
    private String entityId;

    private TimerTypeEnum timerType;

    private long groupId;


    public TimerModel(Context context, SafeHandler handler, String bizId, String entityId, long groupId) {
        super(context, handler);
        this.bizId = bizId;
        this.entityId = entityId;
        this.groupId = groupId;

        if (groupId != 0l) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            // For an unknown group, the constructor returns early, leaving timerType null and
            // entityId as passed in.
            if (groupBean == null) {
                L.e("NewDpAlarmModle", groupId + " is not exit");
                return;
            }

            // A mesh group needs both a nonempty mesh id and type 1; every other group is a plain
            // device group.
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                timerType = TimerTypeEnum.MESH_GROUP;
            } else {
                timerType = TimerTypeEnum.DEVICE_GROUP;
            }

            // Group timers are addressed by the group id
            this.entityId = String.valueOf(this.groupId);

        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            // For an unknown device, timerType stays null; entityId is still the device id, so the
            // timer calls use it.
            if (deviceBean == null) {
                L.e("NewDpAlarmModle", entityId + " is not exit");
                return;
            }

            if (deviceBean.isBleMesh()) {
                timerType = TimerTypeEnum.MESH;
            } else {
                timerType = TimerTypeEnum.DEVICE;
            }
        }
    }

    @Override
    public void loadTimers(String pointId) {
        TuyaHomeSdk.getTimerManagerInstance().getTimerWithTask(bizId, entityId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> timerList = new ArrayList<>();
                List<Timer> timers = timerTask.getTimerList();
                // A null or empty timer list still posts code 99, with an empty list.
                if (timers != null && !timers.isEmpty()) {
                    for (int i = 0; i < timers.size(); i++) {
                        Timer timer = timers.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The server timer id is stored in the groupId field; removeTimer and
                        // updateTimerStatus read it back.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        timerList.add(alarmTimerBean);
                    }
                }

                Message msg = new Message();
                msg.what = 99;
                Bundle b = new Bundle();
                // The list travels in the message Bundle under "key_refresh_data", not in msg.obj.
                b.putParcelableArrayList("key_refresh_data", timerList);
                msg.setData(b);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                Result result = new Result();
                result.errorCode = code;
                result.error = error;
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void removeTimer(final AlarmTimerBean bean) {
        TuyaHomeSdk.getTimerManagerInstance().removeTimerWithTask(bizId, entityId, bean.getGroupId(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // The success message carries the removed bean.
                Message msg = MessageFactory.createMessageWithObj(97, bean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createErrorMessage(98, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }


    @Override
    public void updateTimerStatus(final AlarmTimerBean bean, final int status) {
        // Status 1 is sent as enabled; any other value is sent as disabled.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerStatusWithTask(bizId, entityId, bean.getGroupId(), status == 1, new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // The bean's status changes only after the server succeeds. On failure, code 96
                // carries the bean with its old status along with the error.
                bean.setStatus(status);
                Message msg = MessageFactory.createMessageWithObj(95, bean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageFactory.createErrorMessageWithObj(96, code, error, bean);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {


    }
}
