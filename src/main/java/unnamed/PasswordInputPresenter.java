/*
 * Handles the password step of registration and password reset. The constructor snapshots the
 * country code, account, region and verification code from the view. submitPassword checks the
 * typed password against passwordPattern and, depending on the view's mode, registers or resets.
 * SDK callbacks post codes to mHandler: 16 registered, 17 register error, 14 reset done, 15 reset
 * error, 18 login error. handleMessage then decides the next step: go home, offer to log in or
 * reset when the phone account already exists, or log in again after a reset.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码输入页面
 */
public class PasswordInputPresenter extends BasePresenter {
    private Activity activity;
    private IPasswordInputView view;
    private String countryCode;
    private String userName;
    private String email;
    private String region;
    private String verificationCode;

    public PasswordInputPresenter(Activity activity, IPasswordInputView view) {
        this.activity = activity;
        this.view = view;
        // Values are copied once, so methods using these fields do not see later changes in the
        // view.
        countryCode = this.view.getCountryCode();
        userName = this.view.getUserName();
        // email is read with getUserName too, so it holds the same account string as userName.
        email = this.view.getUserName();
        region = this.view.getRegion();
        verificationCode = this.view.getVeitificationCode();
    }

    /**
     * Requires 6 to 20 characters (no line breaks) with at least one letter and at least one
     * digit; the first lookahead rejects strings with no letter, the second strings with no digit.
     * For example, "abc123" passes, "abcdef" fails for lack of a digit, "123456" for lack of a
     * letter, and "ab1" for length.
     */
    public static Pattern passwordPattern = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");

    /**
     * 判断是否匹配密码规则
     */
    public boolean matchesPassword(String pwd) {
        // Throws if pwd is null; the pattern must match the whole string.
        Matcher matcher = passwordPattern.matcher(pwd);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 对密码格式进行校验
     * 调用注册或者重置密码的接口
     */
    public void submitPassword() {
        // Reads the password live from the view, unlike the snapshot fields.
        Matcher matcher = passwordPattern.matcher(view.getPassword());
        if (matcher.matches()) {
            L.i("PasswordInputPresenter", view.getMode() + "");
            // Only mode 1 (register) and mode 3 (reset) act; a valid password in any other mode
            // does nothing.
            switch (view.getMode()) {
                case 1:
                    //注册账号
                    view.btnLoading(true);
                    registerAccount();
                    break;

                case 3:
                    //重置密码
                    view.btnLoading(true);
                    resetPassword();
                    break;
            }
        } else {
            // An invalid password shows the rule text in a confirm dialog with no title and no
            // listener.
            FamilyDialogUtils.showConfirmDialog(activity, null,
                    activity.getString(R.string.modify_password_rule), (FamilyDialogUtils.ConfirmListener) null);
        }
    }

    private IRegisterCallback registerCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            // Code 16 means registration succeeded; handleMessage then goes home.
            mHandler.sendEmptyMessage(16);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageFactory.createErrorMessage(17, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * 注册账号
     */
    private void registerAccount() {
        // Platform 0 reads the country code from the view at call time, while platform 1 uses the
        // constructor snapshot; any other platform sends no request.
        switch (view.getPlatform()) {
            case 0:
                TuyaHomeSdk.getUserInstance().registerWithUserName(view.getUserName(), region, view.getCountryCode(), verificationCode, view.getPassword(), registerCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().registerWithUserName(view.getUserName(), region, countryCode, verificationCode, view.getPassword(), registerCallback);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every result first ends the button's loading state.
        view.btnLoading(false);
        switch (msg.what) {
            case 16:
                LoginNavigator.toHome(activity);
                break;
            case 17:
                Result res = (Result) msg.obj;
                // Only an IS_EXISTS error on platform 1 gets the dialog; platform 0 and all other
                // errors are shown by the view.
                if ("IS_EXISTS".equals(res.getErrorCode())) {
                    //弹框提示用户已存在，跳转至登录
                    if (1 == view.getPlatform()) {
                        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.user_exists),
                                activity.getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Positive logs in with the verification code already
                                        // held. Negative resets the password to the one just
                                        // typed, and that result comes back as code 14 or 15.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            loginAfterRegister();
                                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            resetPassword();
                                       }
                                    }
                                });
                    } else {
                        view.modelResult(msg.what, (Result) msg.obj);
                    }
                } else {
                    view.modelResult(msg.what, (Result) msg.obj);
                }
                break;
            case 18:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case 14:
                // PasswordFlowState.state 1 asks for an immediate login with the new password. It
                // is set back to 0 first, so the next reset does not repeat it.
                if (1 == PasswordFlowState.state) {
                    PasswordFlowState.state = 0;
                    loginAfterReset();
                } else {
                    // Otherwise the user confirms the change and, when an AbsLoginEventService is
                    // registered, is sent through its reLogin; without one the dialog just closes.
                    FamilyDialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.modify_password_success),  new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                                AbsLoginEventService service = (AbsLoginEventService) ServiceLocator.findService(AbsLoginEventService.class.getName());
                                if (service != null) {
                                    service.reLogin(activity);
                                }

                        }
                    });
                } break;
            case 15:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 用户已存在时用验证码直接登录
     */
    private void loginAfterRegister() {
        // Logs in by phone with the constructor's userName and verification code; errors come back
        // as code 18.
        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, userName, verificationCode, loginCallback);
    }

    /**
     * 重置密码逻辑
     */
    private void resetPassword() {
        switch (view.getPlatform()) {
            case 0:
                // Platform 0 resets by email and platform 1 by phone, both with the new password
                // from the view; other platforms send nothing.
                TuyaHomeSdk.getUserInstance().resetEmailPassword(countryCode, email, verificationCode, view.getPassword(), resetPasswordCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().resetPhonePassword(countryCode, userName, verificationCode, view.getPassword(), resetPasswordCallback);
                break;
        }
    }

    /**
     * 重置密码之后直接登录
     */
    private void loginAfterReset() {
        // Platform 1 logs in by phone and every other platform by email, both with the password
        // just set.
        if (view.getPlatform() == 1) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, userName, view.getPassword(), loginCallback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, email, view.getPassword(), loginCallback);
        }
    }

    private IResetPasswordCallback resetPasswordCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(14);
        }

        @Override
        public void onError(String code, String error) {
            // Reset errors use code 15, which handleMessage shows through the view.
            Message msg = MessageFactory.createErrorMessage(15, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(final User user) {
            //跳转到首页
            LoginNavigator.toHome(activity);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageFactory.createErrorMessage(18, code, error);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
