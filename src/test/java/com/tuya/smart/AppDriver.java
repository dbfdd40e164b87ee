package com.tuya.smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.VerifyCodeActivity;
import com.tuya.smart.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import unnamed.AppPreferences;

/**
 * Drives the app as a user would, for the tests: starts it, follows the screens it opens, types and clicks.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the Activity that the app started last, as Android would, and checks that it is the expected one. */
    public static <T extends Activity> T next(Class<T> expected) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the app without a user: the first-run guide, agreed to once, leads to the login screen. */
    public static LoginActivity startWithoutUser() {
        boolean firstRun = !AppPreferences.getBoolean(GuideActivity.KEY_GUIDE_AGREED);
        Robolectric.buildActivity(SplashActivity.class).setup();
        if (firstRun) {
            click(next(GuideActivity.class), R.id.btn_guide_agree);
        }
        return next(LoginActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The last verification code that the cloud stand-in wrote to the log. */
    public static String lastVerificationCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TuyaCloud");
        String line = logs.get(logs.size() - 1).msg;
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Taps the home shell's Me tab, the profile tab. */
    public static AppShellActivity profile(AppShellActivity shell) {
        ((android.view.ViewGroup) shell.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        idle();
        return shell;
    }

    /** Registers an account through the registration screens; ends in the home shell. */
    public static AppShellActivity register(String account, String password) {
        LoginActivity login = startWithoutUser();
        click(login, R.id.tv_register);
        AccountInputActivity accountInput = next(AccountInputActivity.class);
        type(accountInput, R.id.et_account, account);
        click(accountInput, R.id.btn_next);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        type(verify, R.id.et_code, lastVerificationCode());
        click(verify, R.id.btn_next);
        PasswordInputActivity passwordInput = next(PasswordInputActivity.class);
        type(passwordInput, R.id.et_password, password);
        click(passwordInput, R.id.btn_done);
        return next(AppShellActivity.class);
    }
}
