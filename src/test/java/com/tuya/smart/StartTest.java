package com.tuya.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.VerifyCodeActivity;
import com.tuya.smart.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The start as a user goes through it: splash, login, registration, the home shell's profile tab, logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the Activity that the app started last, as Android would, and checks that it is the expected one. */
    private static <T extends Activity> T next(Class<T> expected) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }


    private static LoginActivity startWithoutUser() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(LoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Registers an account through the registration screens; ends in the home shell. */
    private static AppShellActivity register(String account, String password) {
        LoginActivity login = startWithoutUser();
        click(login, R.id.tv_register);
        AccountInputActivity accountInput = next(AccountInputActivity.class);
        type(accountInput, R.id.et_account, account);
        click(accountInput, R.id.btn_next);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TuyaCloud");
        String line = logs.get(logs.size() - 1).msg;
        type(verify, R.id.et_code, line.substring(line.lastIndexOf(' ') + 1));
        click(verify, R.id.btn_next);
        PasswordInputActivity passwordInput = next(PasswordInputActivity.class);
        type(passwordInput, R.id.et_password, password);
        click(passwordInput, R.id.btn_done);
        return next(AppShellActivity.class);
    }

    @Test
    public void firstStartWithoutUserShowsLogin() {
        LoginActivity login = startWithoutUser();
        assertTrue(text(login, R.id.tv_country).contains("+"));
    }

    @Test
    public void registrationLandsInTheHomeShellWithTheProfileTab() {
        AppShellActivity home = register("user@example.com", "secret123");
        assertEquals("user@example.com", text(home, R.id.tv_account));
        assertTrue(TuyaHomeSdk.getUserInstance().isLogin());
    }

    @Test
    public void loginChecksTheAccountAndThePassword() {
        click(register("13800000000", "secret123"), R.id.btn_logout);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.btn_login);
        assertTrue(text(login, R.id.tv_error).length() > 0);
        type(login, R.id.et_account, "13800000000");
        type(login, R.id.et_password, "wrong123");
        click(login, R.id.btn_login);
        assertEquals("Incorrect account or password", text(login, R.id.tv_error));
        assertTrue(!login.isFinishing());
        type(login, R.id.et_password, "secret123");
        click(login, R.id.btn_login);
        next(AppShellActivity.class);
    }

    @Test
    public void chosenCountryShowsItsCode() {
        LoginActivity login = startWithoutUser();
        click(login, R.id.tv_country);
        CountryListActivity countries = next(CountryListActivity.class);
        type(countries, R.id.et_search, "Germ");
        ListView list = countries.findViewById(R.id.lv_country);
        list.performItemClick(null, 0, 0);
        assertTrue(countries.isFinishing());
        shadowOf(login).receiveResult(new Intent(login, CountryListActivity.class),
                shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("Germany +49", text(login, R.id.tv_country));
    }

    @Test
    public void startWithUserGoesStraightHome() {
        register("user@example.com", "secret123");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(AppShellActivity.class);
    }

    @Test
    public void logoutFromTheProfileTabBackToLogin() {
        AppShellActivity home = register("user@example.com", "secret123");
        click(home, R.id.btn_logout);
        next(LoginActivity.class);
        assertTrue(!TuyaHomeSdk.getUserInstance().isLogin());
    }
}
