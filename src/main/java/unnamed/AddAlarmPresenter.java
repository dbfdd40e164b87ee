/*
 * Drives the screen for creating or editing one scheduled timer. The constructor preselects each
 * option from the stored timer value when editing, pushes the option list and the 12/24-hour mode
 * to the view, and builds a DpTimerSettingModel that shares this presenter's handler. saveTimer
 * writes the view's hour, minute and chosen options back into the wrapped timer bean and hands it
 * to the model. The model posts codes 12 to 15 to the handler, and handleMessage turns them into a
 * toast on failure, or an event and closing the activity on success. Repeat days come back from a
 * day chooser through onActivityResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAlarmPresenter extends BasePresenter {
    protected String devId = "";

    protected Activity activity;
    
    protected IAlarmSettingModel model;
    private IAddAlarmView view;

    private AlarmTimerWrapperBean timerWrapper;

    public AddAlarmPresenter(Activity activity, IAddAlarmView view, final AlarmTimerWrapperBean timerWrapper, String devId) {
        this.activity = activity;
        this.view = view;
        this.timerWrapper = timerWrapper;
        // applyDpValues runs before view.update, so the view's first list already holds the stored
        // selections.
        applyDpValues();
        this.view.update(this.timerWrapper.getAlarmDpBeanList());
        // devId is set before initModel because the model is built with it as its bizId.
        this.devId = devId;
        initModel();
        refreshTimeMode();
    }

    protected void initModel () {
        if (TextUtils.isEmpty(devId)) {
            // The model gets mHandler, so its result messages come back to handleMessage here.
            model = new DpTimerSettingModel(activity, mHandler, devId);
        } else {
            model = new DpTimerSettingModel(activity, mHandler, devId);
        }
    }

    private void refreshTimeMode() {
        // Picks the picker mode from TimeUtils.is12HourFormat for this activity.
        if (TimeUtils.is12HourFormat(activity)) {
            view.updateTimeMode(IAddAlarmView.TimeMode.MODE_12);
        } else {
            view.updateTimeMode(IAddAlarmView.TimeMode.MODE_24);
        }
    }

    // Preselects each dp option from the stored timer value when editing an existing timer
    private void applyDpValues() {
        // Mode 0 is the add path in saveTimer, so a new timer keeps the option list's default
        // selections.
        if (timerWrapper.getMode() == 0) {
            return;
        }
        // Device schema keyed by dp id; for a group it is replaced below by the group product's
        // schema.
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(timerWrapper.getDevId());
        // For a group, the product comes from the group's product id. If that is empty, the first
        // member device's product is used. A group with no devices leaves every selection
        // untouched.
        if (timerWrapper.getGroupId() != 0) {
            String productId = TuyaHomeSdk.getDataInstance().
                    getGroupBean(timerWrapper.getGroupId()).getProductId();
            if (TextUtils.isEmpty(productId)) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().
                        getGroupBean(timerWrapper.getGroupId());
                if (groupBean.getDeviceBeans().size() == 0) {
                    return;
                }
                productId = groupBean.getDeviceBeans().get(0).getProductBean().getId();
            }
            ProductBean.SchemaInfo schemaInfo = TuyaHomeSdk.getDataInstance().getProductBean(productId).getSchemaInfo();
            if (schemaInfo == null) {
                return;
            }
            schema = schemaInfo.getSchemaMap();
        }

        if (schema == null) {
            return;
        }

        // The stored value is a JSON object of dp id to value, the same form saveTimer writes,
        // e.g. {"1":false}.
        Map<String, Object> dps = JSONObject.parseObject(timerWrapper.getAlarmTimerBean().getValue(),
                new TypeReference<Map<String, Object>>() {
                });
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String dataId = entry.getKey();
            SchemaBean schemaBean = schema.get(dataId);
            Object value = entry.getValue();
            // Each stored dp is matched to the option entries with the same dp id. The selected
            // index is the position in the range keys whose key equals the stored value.
            for (AlarmDpBean alarmDp : timerWrapper.getAlarmDpBeanList()) {
                if (!alarmDp.getDpId().equals(dataId)) {
                    continue;
                }
                List<Object> keys = alarmDp.getRangeKeys();
                List<Object> values = alarmDp.getRangeValues();
                // Bool dps compare the Boolean key with the stored boolean. For example, keys
                // [true,false] and a stored false select index 1.
                if (TextUtils.equals(schemaBean.getSchemaType(), "bool")) {
                    boolean boolValue = (boolean) value;

                    for (int i = 0; i < keys.size(); i++) {
                        Boolean item = (Boolean) keys.get(i);
                        if (item != null && item == boolValue) {
                            // The loop does not stop at a match, so if several keys match, the
                            // last matching index wins.
                            alarmDp.setRealSelected(i);
                        }
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "enum") ||
                        TextUtils.equals(schemaBean.getSchemaType(), "string")) {
                    // Enum and string dps match by plain string equality against each key.
                    String valueStr = (String) value;
                    for (int i = 0; i < keys.size(); i++) {
                        if (TextUtils.equals((String) keys.get(i), valueStr)) {
                            alarmDp.setRealSelected(i);
                        }
                    }
                } else if (TextUtils.equals(schemaBean.getSchemaType(), "value")) {
                    // Numeric dps parse both the stored value and each key as integers, so a key
                    // "25" and a stored 25 match.
                    int valueNum = Integer.parseInt(value.toString());
                    for (int i = 0; i < keys.size(); i++) {
                        if (keys.get(i) != null && Integer.parseInt(keys.get(i).toString()) == valueNum) {
                            alarmDp.setRealSelected(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * The current days string is passed to the chooser as its starting selection.
     */
    public void openDayChooser(String days) {
        Intent intent = new Intent(activity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", days);
        intent.putExtra("mode", "mode_choose_day");
        intent.putExtra("extra_title_background_color", view.getTitleSegmentColor());
        // Request code 1001 must equal the one checked in onActivityResult, or the chosen days are
        // ignored.
        ActivityNavigator.startActivityForResult(activity, intent, 1001, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 13 and 15 are add and update failures carrying a Result. Codes 12 and 14 are the
        // matching successes carrying the saved AlarmTimerBean. Other codes go to the base class.
        switch (msg.what) {
            case 13:
            case 15: {
                Result result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.getError());
                break;
            }

            case 12: {
                AlarmTimerBean bean = (AlarmTimerBean) msg.obj;
                onTimerSaved(bean);
                break;
            }
            case 14: {
                AlarmTimerBean bean = (AlarmTimerBean) msg.obj;
                onTimerSaved(bean);
                break;
            }

            default: {
                return super.handleMessage(msg);
            }
        }
        // Returning true marks the message as handled.
        return true;
    }

    protected void addTimer(AlarmTimerWrapperBean timerWrapper) {
        model.addTimer(timerWrapper);
    }

    protected void updateTimer(AlarmTimerWrapperBean timerWrapper) {
        model.updateTimer(timerWrapper);
    }

    /**
     * Both add and update success broadcast the saved timer through EventSender and close the
     * screen.
     */
    protected void onTimerSaved(AlarmTimerBean bean) {
        L.d("AddAlarmPresenter", "notifyAlarmList");
        EventSender.addTimer(bean);
        activity.finish();
    }

    public void saveTimer() {
        // Time is stored as the padded hour and minute joined by a colon.
        timerWrapper.getAlarmTimerBean().setTime(TimeUtils.padZero(view.getHour()) + ":" + TimeUtils.padZero(view.getMinute()));

        Map<String, Object> dpsMap = new HashMap<>();
        // Each option maps its dp id to the range key at its selected index, e.g. selected index 1
        // of keys [true,false] writes false. An option with a repeated dp id overwrites the
        // earlier entry.
        for (AlarmDpBean alarmDp : timerWrapper.getAlarmDpBeanList()) {
            dpsMap.put(alarmDp.getDpId(), alarmDp.getRangeKeys().get(alarmDp.getRealSelected()));
        }
        timerWrapper.getAlarmTimerBean().setValue(JSONObject.toJSONString(dpsMap));
        // Mode 0 adds and mode 1 updates. Any other mode sends nothing, though the bean's time and
        // value are already changed.
        if (timerWrapper.getMode() == 0) {
            addTimer(timerWrapper);
        } else if (timerWrapper.getMode() == 1) {
            updateTimer(timerWrapper);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored. The chosen days string becomes
        // both the timer's loops and the view's repeat text.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            String daysStr = data.getStringExtra("extra_choose_day");
            timerWrapper.getAlarmTimerBean().setLoops(daysStr);
            view.setRepeatShowTime(daysStr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released through BaseModel, which DpTimerSettingModel extends.
        if (model != null) {
            ((BaseModel) model).onDestroy();
        }
    }
}
