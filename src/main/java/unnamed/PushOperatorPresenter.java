/*
 * Backs the notification-method screen. Requests go to PushOperatorModel, and its replies arrive
 * in handleMessage by message code to fill the view or the stored phone number. refreshAll fetches
 * both the main and the extra data. Registration on the SDK event bus lets onEvent reload the data
 * after an enabled toggle event, and onDestroy undoes the registration and destroys the model.
 */
package unnamed;

import com.tuya.smart.sdk.TuyaSdk;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;

import java.util.ArrayList;
import java.util.List;

public class PushOperatorPresenter extends BasePresenter implements PhoneBuyResultEvent {

    private IPushOperatorView view;
    private Activity activity;
    private PushOperatorModel model;

    private String phoneNumber = "";

    public PushOperatorPresenter(Context activity, IPushOperatorView view) {
        // The context is cast to Activity because buildOperate reads intent extras and strings
        // from it; passing any other Context throws ClassCastException.
        this.activity = (Activity) activity;
        this.view = view;
        this.model = new PushOperatorModel(activity, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        model.onDestroy();
    }

    public void refreshAll() {
        loadData();
        model.loadExtraData();
    }

    public void loadData() {
        model.loadData();
    }

    public void setRuleId(String ruleId) {
        model.setRuleId(ruleId);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            case 5001:
                Result result = (Result) msg.obj;
                List<OperateBean> actions = (List<OperateBean>) result.getObj();
                view.showChooseList(actions);
                break;

            case 5004:
                Result hasRuleResult = (Result) msg.obj;
                boolean hasRule = (Boolean) hasRuleResult.getObj();
                List<OperateBean> operateBeanList = new ArrayList<>();

                // The push option is always listed, and the phone option is added only when the
                // answer says a rule exists. Their checked states come from the isChoosePush and
                // isChoosePhone intent extras.
                OperateBean pushBean = buildOperate("isChoosePush", "push", R.string.scene_push_message_phone);
                operateBeanList.add(pushBean);

                if (hasRule) {
                    OperateBean phoneBean = buildOperate("isChoosePhone", "phone", R.string.scene_phone_notice);
                    operateBeanList.add(phoneBean);
                }

                view.showChooseList(operateBeanList);
                break;

            case 5005:
                // Concatenation turns a null result into "null", which the check below rejects
                // just like an empty string, so phoneNumber keeps its previous value.
                String phone = "" + ((Result) msg.obj).getObj();
                if (!TextUtils.isEmpty(phone) && !TextUtils.equals(phone, "null")) {
                    phoneNumber = phone;
                }
                break;

            case 5002:
                Result countResult = (Result) msg.obj;
                MobileTimesCountBean countBean = (MobileTimesCountBean) countResult.getObj();
                view.showTimesCountData(countBean);
                break;

            case 5006:
                Result voiceUserResult = (Result) msg.obj;
                VoiceUserBean voiceUserBean = (VoiceUserBean) voiceUserResult.obj;
                view.showVoiceUser(voiceUserBean);
                break;

            case 5007:
                // Code 5007 is consumed without any view update.
                Result setVoiceUserResult = (Result) msg.obj;
                break;
        }
        return super.handleMessage(msg);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @NonNull
    private OperateBean buildOperate(String key, String type, int resId) {
        // A missing extra leaves the option unchecked.
        boolean isChecked = activity.getIntent().getBooleanExtra(key, false);
        OperateBean operateBean = new OperateBean();
        operateBean.setKey(type);
        operateBean.setTitle(activity.getString(resId));
        operateBean.setChoose(isChecked);
        return operateBean;
    }

    @Override
    public void onEvent(SceneToggleEvent phoneBuyEvent) {
        if (phoneBuyEvent.isEnabled()) {
            model.loadData();
        }
    }
}
