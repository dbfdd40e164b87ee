/*
 * Keeps the notification switches of a settings screen in step with the server and builds their
 * menu rows. The overall push flag is kept through NoDisturbPrefs, and the alarm, family and
 * notify switches are kept in preferences, each defaulting to true when missing. loadPushStatus,
 * which the constructor also runs, fetches all of these plus the do-not-disturb schedule and posts
 * result codes (101 for the overall flag, 100 for the rest) so the presenter can rebuild the menu
 * with buildMenuList. The setters write to the server first, change local state only after
 * success, and report -100 with the server's code on error.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.model.nodisturb.INodisturbSwitchModel;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class NoDisturbSwitchModel extends BaseModel implements INodisturbSwitchModel {

    /**
     * Subtitle of the do-not-disturb row; it starts as the schedule-none text and is replaced once
     * the schedule callbacks report.
     */
    private String scheduleSummary;
    private DndScheduleModel scheduleModel;

    public NoDisturbSwitchModel(Context context, SafeHandler handler) {
        super(context, handler);
        scheduleSummary = mContext.getString(R.string.ty_message_alarm_dnd_schedule_none);
        scheduleModel = new DndScheduleModel();
        // Runs after scheduleModel is assigned, because loadPushStatus reads it.
        loadPushStatus();
    }

    @Override
    public void loadPushStatus() {
        // Each request below reports through its own callback and nothing orders those callbacks,
        // so the screen may be rebuilt several times. Errors from every request are ignored and
        // leave local state as it was.
        TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                applyPushStatus(result);
            }

            public void applyPushStatus(PushStatusBean result) {
                // An empty flag string is skipped; otherwise the parsed number replaces the stored
                // value. For example, "1" lets buildMenuList show the switch rows and "0" hides
                // them.
                if (result != null && !result.getIsPushEnable().isEmpty()) {
                    NoDisturbPrefs.setPushEnabledValue(Integer.parseInt(result.getIsPushEnable()));
                    resultSuccess(101, null);
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_ALARM, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                applyAlarmStatus(result);
            }

            public void applyAlarmStatus(Boolean result) {
                //本地状态与服务器同步
                if (result != PreferencesUtil.getBoolean("nodisturb_switch_alarm", true)) {
                    savePushTypeSwitch(PushType.PUSH_ALARM, result);
                    resultSuccess(100, null);
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_FAMILY, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                applyFamilyStatus(result);
            }

            public void applyFamilyStatus(Boolean result) {
                // The same rule as the alarm switch, for the family key.
                if (result != PreferencesUtil.getBoolean("nodisturb_switch_family", true)) {
                    savePushTypeSwitch(PushType.PUSH_FAMILY, result);
                    resultSuccess(100, null);
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_NOTIFY, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                applyNotifyStatus(result);
            }

            public void applyNotifyStatus(Boolean result) {
                // The same rule, for the notify key.
                if (result != PreferencesUtil.getBoolean("nodisturb_switch_notify", true)) {
                    savePushTypeSwitch(PushType.PUSH_NOTIFY, result);
                    resultSuccess(100, null);
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });

        DndScheduleModel dndScheduleModel = scheduleModel;
        if (dndScheduleModel != null) {
            dndScheduleModel.loadSchedules(new Business.ResultListener<ArrayList<DeviceAlarmNotDisturbVO>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceAlarmNotDisturbVO> result, String apiName) {
                    handleScheduleFailure(bizResponse, result, apiName);
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceAlarmNotDisturbVO> result, String apiName) {
                    handleScheduleSuccess(bizResponse, result, apiName);
                }

                public void handleScheduleSuccess(BusinessResponse response, ArrayList<DeviceAlarmNotDisturbVO> result, String apiName) {
                    // With no schedules, the subtitle is the none text. Otherwise a second request
                    // asks whether the schedule is enabled and picks the on or off text. Each path
                    // posts 100 so the new subtitle reaches the menu.
                    if (result.size() == 0) {
                        scheduleSummary = mContext.getString(R.string.ty_message_alarm_dnd_schedule_none);
                        resultSuccess(100, null);
                    } else {
                        scheduleModel.checkScheduleEnabled(new Business.ResultListener<Boolean>() {
                            @Override
                            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                                handleSwitchFailure(bizResponse, result, apiName);
                            }

                            @Override
                            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                                handleSwitchSuccess(bizResponse, result, apiName);
                            }

                            public void handleSwitchSuccess(BusinessResponse response, Boolean result, String apiName) {
                                scheduleSummary = result ? mContext.getString(R.string.ty_message_alarm_dnd_schedule_on) : mContext.getString(R.string.ty_message_alarm_dnd_schedule_off);
                                resultSuccess(100, null);
                            }

                            public void handleSwitchFailure(BusinessResponse bizResponse, Boolean result, String apiName) {

                            }
                        });
                    }
                }

                public void handleScheduleFailure(BusinessResponse bizResponse, ArrayList<DeviceAlarmNotDisturbVO> result, String apiName) {

                }
            });
        }
    }

    @Override
    public void setPushEnabled(boolean mPushEnabled) {
        TuyaHomeSdk.getPushInstance().setPushStatus(mPushEnabled, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                applyPushEnabledStatus(result);
            }

            public void applyPushEnabledStatus(Boolean result) {
                // The stored value and the 909 message use the requested value, not the Boolean
                // the server returned; 909 carries that boolean as its payload.
                applyPushEnabled(mPushEnabled);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-100, code, error);
            }
        });
    }

    private void applyPushEnabled(boolean mPushEnabled) {
        NoDisturbPrefs.setPushEnabledValue(mPushEnabled ? 1 : 0);
        resultSuccess(909, mPushEnabled);
    }

    @Override
    public void onDestroy() {
        // Releases both the schedule model and the push instance that every request here uses.
        scheduleModel.onDestroy();
        TuyaHomeSdk.getPushInstance().onDestroy();
    }

    @Override
    public void setPushTypeEnabled(final PushType type, final boolean enabled) {
        // A request that matches the stored value stops before any network call and posts nothing.
        // For example, with no alarm key stored, setPushTypeEnabled(PUSH_ALARM, true) returns at
        // once, while false goes to the server. Types other than these three always go to the
        // server.
        if ((type == PushType.PUSH_ALARM && enabled == PreferencesUtil.getBoolean("nodisturb_switch_alarm", true)) ||
                (type == PushType.PUSH_FAMILY && enabled == PreferencesUtil.getBoolean("nodisturb_switch_family", true)) ||
                (type == PushType.PUSH_NOTIFY && enabled == PreferencesUtil.getBoolean("nodisturb_switch_notify", true))) {
            return;
        }

        TuyaHomeSdk.getPushInstance().setPushStatusByType(type, enabled, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                applyPushTypeStatus(result);
            }

            public void applyPushTypeStatus(Boolean result) {
                // As with the overall flag, the requested value is saved, not the server's
                // Boolean.
                savePushTypeSwitch(type, enabled);
                resultSuccess(100, null);
            }

            @Override
            public void onError(String code, String error) {
                resultError(-100, code, error);
            }
        });
    }

    /**
     * Maps each switch type to its preference key; any other type is ignored.
     */
    private void savePushTypeSwitch(PushType type, boolean enabled) {
        if (type == PushType.PUSH_ALARM) {
            PreferencesUtil.set("nodisturb_switch_alarm", enabled);
        } else if (type == PushType.PUSH_FAMILY) {
            PreferencesUtil.set("nodisturb_switch_family", enabled);
        } else if (type == PushType.PUSH_NOTIFY) {
            PreferencesUtil.set("nodisturb_switch_notify", enabled);
        }
    }

    @Override
    public List<MenuBean> buildMenuList() {
        // Each inner list is one group of rows that is handed to MenuBeanConverter.
        List<List<IMenuBean>> items = new ArrayList<>();

        // 添加通知管理功能开关选项
        boolean bAlarmEnabled = PreferencesUtil.getBoolean("nodisturb_switch_alarm", true);
        boolean bFamilyEnabled = PreferencesUtil.getBoolean("nodisturb_switch_family", true);
        boolean bNotifyEnabled = PreferencesUtil.getBoolean("nodisturb_switch_notify", true);

        int pushEnabled = NoDisturbPrefs.getPushEnabledValue();

        // No rows are built unless the overall push flag is exactly 1, so in that case the
        // converter gets an empty list.
        if (pushEnabled == 1) {
            List<IMenuBean> list = new ArrayList<>();
            {
                IMenuBean e = new IMenuBean();
                e.setTag("TAG_ALARM");
                e.setTitle(ServiceLocator.getContext().getString(R.string.ty_message_alarm_enable));
                // switch mode 1 shows the switch on, 2 shows it off
                if (bAlarmEnabled) {
                    e.setSwitchMode(1);
                    e.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_yes));
                } else {
                    e.setSwitchMode(2);
                    e.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_no));
                }
                e.setTarget("");
                list.add(e);

                // While alarms are allowed, the alarm switch and its clickable schedule row form
                // their own group and a new list starts; with alarms off, the alarm switch stays
                // in the same list as the family and notify rows. For example, alarm on gives the
                // groups [alarm, schedule] and [family, notify], while alarm off gives one group
                // [alarm, family, notify].
                if (bAlarmEnabled) {
                    // 拼接免打扰子页面
                    e = new IMenuBean();
                    e.setTag("TAG_ALARM_DND");
                    e.setTitle(ServiceLocator.getContext().getString(R.string.ty_message_alarm_dnd_title));
                    e.setClick("1");
                    // Shows the schedule summary as of the last callback, so the menu must be
                    // rebuilt after code 100 to show a new value.
                    e.setSubTitle(scheduleSummary);
                    e.setTarget("");
                    list.add(e);

                    items.add(list);
                    list = new ArrayList<>();
                }
            }
            {
                // 拼接通知管理功能开关选项
                IMenuBean e = new IMenuBean();
                e.setTag("TAG_FAMILY");
                e.setTitle(ServiceLocator.getContext().getString(R.string.ty_message_family_enable));
                if (bFamilyEnabled) {
                    e.setSwitchMode(1);
                    e.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_yes));
                } else {
                    e.setSwitchMode(2);
                    e.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_no));
                }
                e.setTarget("");
                list.add(e);

                e = new IMenuBean();
                e.setTag("TAG_NOTIFY");
                e.setTitle(ServiceLocator.getContext().getString(R.string.ty_message_notice_enable));
                if (bNotifyEnabled) {
                    e.setSwitchMode(1);
                    e.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_yes));
                } else {
                    e.setSwitchMode(2);
                    e.setSwitchSubTitle(mContext.getString(R.string.ty_message_allow_no));
                }
                e.setTarget("");
                list.add(e);
                items.add(list);
            }
        }

        // 生成菜单列表
        return MenuBeanConverter.toMenuBeans(items);
    }
}
