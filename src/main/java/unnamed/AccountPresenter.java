/*
 * Drives the account and security screen from an AccountModel that posts to this presenter's
 * handler. The menu list and the data centre name are drawn at construction and again each time
 * the model posts message 100. A menu click starts the password change or opens the entry's target
 * link, and the gesture switch writes its state to preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.personal.base.model.IAccountModel;
import com.tuya.smart.personal.base.view.IAccountView;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

/**
 * The account and security page: shows AccountModel's entries (again on msg 100, when the data centre's name is
 * known), opens an entry's target, turns the gesture lock on or off and starts the password change.
 */
public class AccountPresenter extends BasePresenter {
    private final Activity activity;
    private final IAccountView view;
    private final IAccountModel model;

    public AccountPresenter(Activity activity, IAccountView view) {
        this.activity = activity;
        this.view = view;
        // The model gets mHandler, which is how message 100 reaches handleMessage below.
        model = new AccountModel(activity, mHandler);
        showMenus();
    }

    private void showMenus() {
        view.updateMenus(model.getMenus());
        // The data centre name comes from preferences and is empty until stored.
        view.showDataCenter(AppPreferences.getString("tag_account_local", ""));
    }

    public void onMenuClick(MenuBean menuBean) {
        IMenuBean data = menuBean.getData();
        // The password tag wins over any target the entry also has; an entry with neither does
        // nothing.
        if (TextUtils.equals("tag_change_pwd", data.getTag())) {
            changePassword();
        } else if (!TextUtils.isEmpty(data.getTarget())) {
            UrlRouter.open(activity, data.getTarget());
        }
    }

    public void onSwitchChanged(MenuBean menuBean, boolean isChecked) {
        if (TextUtils.equals("tag_switch_gesture", menuBean.getData().getTag())) {
            // Other switches are ignored; only the gesture lock flag is persisted.
            AppPreferences.set("setting_gesture_password", isChecked);
        }
    }

    /**
     * The password is reset as when forgotten: a verification code to the account, then the new password (mode 3).
     */
    private void changePassword() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        Intent intent = new Intent(activity, AccountInputActivity.class);
        intent.putExtra("mode", 3);
        // An empty email falls back to the mobile number.
        intent.putExtra("account", TextUtils.isEmpty(user.getEmail()) ? user.getMobile() : user.getEmail());
        intent.putExtra("countryCode", user.getPhoneCode());
        // When several countries share the code, the last one's English name is the one kept.
        for (CountryBean country : CountryUtils2.getCountryList(activity)) {
            if (TextUtils.equals(country.getCode(), user.getPhoneCode())) {
                intent.putExtra("countryName", country.getEnglish());
            }
        }
        activity.startActivity(intent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 100) {
            showMenus();
        }
        // Every message, 100 included, still goes on to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the presenter's own teardown.
        model.onDestroy();
    }
}
