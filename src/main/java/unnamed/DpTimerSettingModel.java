/*
 * Sends timer add and update requests to the SDK timer manager under bizId and reports each
 * outcome to the shared handler. Add success posts 12, add failure 13, update success 14 and
 * update failure 15. Successes carry the wrapper's AlarmTimerBean; failures carry a Result with
 * the error code and text. The target id is the group id as a string when the wrapper's group id
 * is nonzero, otherwise the device id.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.bean.DpTimerBean;

import java.util.ArrayList;
import java.util.Map;

public class DpTimerSettingModel extends BaseModel implements IAlarmSettingModel {
    private String bizId;

    public DpTimerSettingModel(Context context, SafeHandler handler, String bizId) {
        super(context, handler);
        this.bizId = bizId;
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean wrapper) {
        AlarmTimerBean timer = wrapper.getAlarmTimerBean();
        // Without a timer bean nothing is sent and no message is posted, so the presenter gets no
        // reply.
        if (timer == null) {
            return;
        }
        // The timer value is parsed as a map of dp id to value, the JSON written by
        // AddAlarmPresenter.saveTimer.
        Map<String, Object> dps = JSON.parseObject(timer.getValue(), Map.class);
        String id = "";
        if (wrapper.getGroupId() != 0) {
            id = String.valueOf(wrapper.getGroupId());
        } else {
            id = wrapper.getDevId();
        }
        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(bizId, id, timer.getLoops(),
                dps, timer.getTime(), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        // The message goes to mHandler from BaseModel, the handler the presenter
                        // passed in.
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = wrapper.getAlarmTimerBean();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String code, String error) {
                        Result result = new Result();
                        result.errorCode = code;
                        result.error = error;
                        Message msg = new Message();
                        msg.what = 13;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    @Override
    public void updateTimer(final AlarmTimerWrapperBean wrapper) {
        AlarmTimerBean timer = wrapper.getAlarmTimerBean();
        // An update sends a one-element list holding a DpTimerBean with the dps and time,
        // serialized to JSON.
        ArrayList<DpTimerBean> list = new ArrayList<>();
        DpTimerBean dpTimerBean = new DpTimerBean();
        dpTimerBean.setDps(JSONObject.parseObject(timer.getValue()));
        dpTimerBean.setTime(timer.getTime());
        list.add(dpTimerBean);

        TimerTypeEnum timerTypeEnum = getTimerType(wrapper);
        // If the group or device is not in the local cache, the update is dropped without any
        // message.
        if (timerTypeEnum == null) {
            return;
        }

        String id = "";
        if (wrapper.getGroupId() != 0) {
            id = String.valueOf(wrapper.getGroupId());
        } else {
            id = wrapper.getDevId();
        }
        // The timer's getGroupId value identifies the timer being changed. TimerModel.loadTimers
        // fills that field from the server timer id.
        TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(bizId, timer.getLoops(),
                id, timer.getGroupId(), JSON.toJSONString(list), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Message msg = new Message();
                        msg.what = 14;
                        msg.obj = wrapper.getAlarmTimerBean();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String code, String error) {
                        Result result = new Result();
                        result.errorCode = code;
                        result.error = error;
                        Message msg = new Message();
                        msg.what = 15;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                });

    }

    /**
     * A group with a nonempty mesh id and type 1 is MESH_GROUP; any other group is DEVICE_GROUP. A
     * BLE mesh device is MESH; any other device is DEVICE. An id missing from the local cache is
     * logged and yields null.
     */
    private TimerTypeEnum getTimerType(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        TimerTypeEnum timerType = null;
        long groupId = alarmTimerWrapperBean.getGroupId();
        String devId = alarmTimerWrapperBean.getDevId();
        if (groupId != 0l) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null) {
                L.e("NewDpAlarmSettingModel", groupId + " is not exit");
            } else {
                if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                    timerType = TimerTypeEnum.MESH_GROUP;
                } else {
                    timerType = TimerTypeEnum.DEVICE_GROUP;
                }
            }
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                L.e("NewDpAlarmSettingModel", devId + " is not exit");
            } else {
                if (deviceBean.isBleMesh()) {
                    timerType = TimerTypeEnum.MESH;
                } else {
                    timerType = TimerTypeEnum.DEVICE;
                }
            }
        }
        return timerType;
    }

    @Override
    public void onDestroy() {
    }
}
