/*
 * Connects the notification settings screen to its model. Switch changes go to
 * NoDisturbSwitchModel, which reports back through this presenter's handler. Each report redraws
 * the screen from the stored push flag and the model's menu list. The model is built in the
 * constructor with mHandler, so its answers arrive in handleMessage, and onDestroy releases it
 * after the presenter.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.model.nodisturb.INodisturbSwitchModel;
import com.tuya.smart.personal.base.view.nodisturb.INoDisturbSwitchView;
import com.tuya.smart.sdk.bean.push.PushType;
import com.tuyasmart.stencil.bean.MenuBean;

/**
 * The notification settings: passes the switches to {@link NoDisturbSwitchModel} and shows what the cloud answers.
 */
public class NoDisturbSwitchPresenter extends BasePresenter {
    private final Context context;
    private final INoDisturbSwitchView view;
    private final INodisturbSwitchModel model;

    public NoDisturbSwitchPresenter(Context context, INoDisturbSwitchView view) {
        this.context = context;
        this.view = view;
        // The model gets this presenter's mHandler, so its results come back as messages to
        // handleMessage. The refresh right after draws the screen before any answer arrives.
        model = new NoDisturbSwitchModel(context, mHandler);
        refresh();
    }

    public void setPushEnabled(boolean enabled) {
        model.setPushEnabled(enabled);
    }

    /**
     * Tags other than the three known ones are ignored, and no request is sent for them.
     */
    public void onSwitchChanged(MenuBean menuBean, boolean isChecked) {
        String tag = menuBean.getData().getTag();
        if ("TAG_ALARM".equals(tag)) {
            model.setPushTypeEnabled(PushType.PUSH_ALARM, isChecked);
        } else if ("TAG_FAMILY".equals(tag)) {
            model.setPushTypeEnabled(PushType.PUSH_FAMILY, isChecked);
        } else if ("TAG_NOTIFY".equals(tag)) {
            model.setPushTypeEnabled(PushType.PUSH_NOTIFY, isChecked);
        }
    }

    /**
     * The push switch comes from NoDisturbPrefs (1 on, 0 off) and the menu from the model, so a
     * redraw needs no request.
     */
    private void refresh() {
        view.showPushEnabled(NoDisturbPrefs.getPushEnabledValue() == 1);
        view.updateMenu(model.buildMenuList());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 100, 101 and 909 only redraw. Code -100 carries a Result whose error is shown as a
        // toast, then redraws from the stored values. Any other code goes straight to the base
        // class.
        switch (msg.what) {
            case 100:
            case 101:
            case 909:
                refresh();
                break;
            case -100:
                ToastUtils.showToast(context, ((Result) msg.obj).getError());
                refresh();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }
}
