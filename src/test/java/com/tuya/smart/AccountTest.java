/*
 * Robolectric tests that drive the app through AppDriver's screen helpers, and every test
 * registers a new account at some point. The helpers build on each other: accountPage registers
 * and then opens the account page, changePassword and the gesture setup rely on clickMenu, and
 * draw turns a digit string into touch events on the gesture view. Steps end in idle() or next()
 * so that posted work runs and the started Activity is built before the next assertion. cloud()
 * calls the cloud API directly, without a session, to create and check QR tokens.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.confirmWithCode;
import static com.tuya.smart.AppDriver.profile;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.startWithoutUser;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.tuya.smart.splash.SplashActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.GesturePasswordUtil;
import unnamed.UrlRouter;

/**
 * The account and security page from the profile tab, the gesture password, the data centre, the QR-code login.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Registers with the password "secret123", then taps the account-security entry on the profile
     * tab.
     */
    private static PersonalInfoActivity accountPage(String account) {
        click(profile(register(account, "secret123")), R.id.tv_account_security);
        return next(PersonalInfoActivity.class);
    }

    /** The page's entries, one "title=subtitle" a line. */
    private static String menu(PersonalInfoActivity page) {
        // Reads the entries from the adapter's items rather than from laid-out views, so every
        // entry is listed.
        ListView list = page.findViewById(R.id.lv_menu);
        StringBuilder menu = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuBean item = (MenuBean) list.getAdapter().getItem(i);
            // Tests match "title=subtitle\n", so a subtitle is compared whole, e.g. "Gesture
            // password=Not set\n".
            menu.append(item.getData().getTitle()).append('=').append(item.getData().getSubTitle()).append('\n');
        }
        return menu.toString();
    }

    /** Clicks the page's entry with this tag. */
    private static void clickMenu(PersonalInfoActivity page, String tag) {
        ListView list = page.findViewById(R.id.lv_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on tag, not title, and clicks the view that the adapter builds for that item
            // so the entry's own listener runs; every entry with that tag gets clicked.
            if (tag.equals(((MenuBean) list.getAdapter().getItem(i)).getData().getTag())) {
                list.getAdapter().getView(i, null, list).performClick();
            }
        }
        // Lets the Activity start posted by the click reach the queue before the caller's next().
        idle();
    }

    /** Changes the password through the code sent to the account; a restart then shows the login screen. */
    private static LoginActivity changePassword(PersonalInfoActivity page, String password) {
        clickMenu(page, "tag_change_pwd");
        confirmWithCode(next(AccountInputActivity.class), password);
        // The success dialog has to be confirmed before the app moves to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);
        // Restarts from the splash screen; the guide is not shown again, because registration
        // already agreed to it.
        return startWithoutUser();
    }

    private static void login(LoginActivity login, String account, String password) {
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    /** Draws a gesture across the dots ('1' top left to '9' bottom right) as a finger would. */
    private static void draw(GesturePasswordActivity activity, String gesture) {
        View view = activity.findViewById(R.id.gesture_lock_view);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < gesture.length(); i++) {
            // '1' to '9' map to cells 0 to 8, numbered row by row.
            int cell = gesture.charAt(i) - '1';
            // The touch lands at the centre of the cell: '5' (cell 4) gives x = 1.5·width/3, half
            // the width; '9' (cell 8) gives 2.5·width/3.
            float x = (cell % 3 + 0.5f) * view.getWidth() / 3;
            float y = (cell / 3 + 0.5f) * view.getHeight() / 3;
            // The first point is DOWN and the rest are MOVE, all with one timestamp, so the
            // gesture reads as one stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == gesture.length() - 1) {
                // UP at the last point ends the stroke; a one-digit gesture becomes DOWN then UP.
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle();
    }

    /** Sets the gesture through the account page's entry ("gesture_guide"); then opens its change entry ("change_gesture"). */
    private static GesturePasswordActivity setGestureThenOpenChange(String gesture) {
        AppShellActivity home = register("user@example.com", "secret123");
        click(profile(home), R.id.tv_account_security);
        clickMenu(next(PersonalInfoActivity.class), "tag_set_gesture_pwd");
        GesturePasswordActivity set = next(GesturePasswordActivity.class);
        draw(set, gesture);
        // The first drawing only asks for a repeat; the matching second one stores the gesture and
        // closes the page.
        assertEquals("Draw the gesture again", text(set, R.id.tv_gesture_tip));
        draw(set, gesture);
        assertTrue(set.isFinishing() && GesturePasswordUtil.isGesturePasswordSet());
        // The setting page has finished, so the account page is opened again, which now offers the
        // change entry.
        click(profile(home), R.id.tv_account_security);
        clickMenu(next(PersonalInfoActivity.class), "tag_change_gesture_pwd");
        return next(GesturePasswordActivity.class);
    }

    private static Object cloud(String api, String token) throws TuyaCloud.CloudException {
        ApiParams params = new ApiParams(api, "1.0");
        // No session is required, and the token is posted even when it is null, as in the create
        // call.
        params.setSessionRequire(false);
        params.putPostData("token", token);
        return TuyaCloud.get().request(params);
    }

    private static QRCodeAuthActivity approveQrLogin(String token) {
        AppShellActivity home = register("user@example.com", "secret123");
        Bundle extras = new Bundle();
        extras.putString("token", token);
        // Opens the QR-login route with the token as an extra, as a scanned code would.
        UrlRouter.execute(UrlRouter.makeBuilder(home, "login_qrlogin", extras));
        QRCodeAuthActivity auth = next(QRCodeAuthActivity.class);
        click(auth, R.id.btn_confirm);
        return auth;
    }

    @Test
    public void accountPageShowsTheAccountAndChangesThePassword() {
        PersonalInfoActivity page = accountPage("user@example.com");
        String menu = menu(page);
        // The subtitles reflect the new account: its e-mail, the default country United States and
        // the America data centre.
        assertTrue(menu, menu.contains("E-mail=user@example.com\n") && menu.contains("Change login password=")
                && menu.contains("Country/Region=United States\n") && menu.contains("Terminate account="));
        assertTrue(menu, menu.contains("Gesture password=Not set\n"));
        assertEquals("Data centre: America", text(page, R.id.tv_data_center));
        LoginActivity login = changePassword(page, "newpass456");
        login(login, "user@example.com", "newpass456");
        // Logging in with the new password reaches the home shell.
        next(AppShellActivity.class);
    }

    @Test
    public void oldPasswordFailsAfterTheChange() {
        LoginActivity login = changePassword(accountPage("user@example.com"), "newpass456");
        login(login, "user@example.com", "secret123");
        // The old password is refused, and the login screen shows the error.
        assertEquals("Incorrect account or password", text(login, R.id.tv_error));
    }

    @Test
    public void gestureIsSetThenVerified() {
        GesturePasswordActivity change = setGestureThenOpenChange("1235");
        assertEquals("Draw your current gesture", text(change, R.id.tv_gesture_tip));
        draw(change, "1236");
        // A wrong drawing lowers the remaining tries from 5 to 4.
        assertEquals("Wrong gesture, 4 tries left", text(change, R.id.tv_gesture_tip));
        draw(change, "1235");
        // The right gesture moves the page on to drawing a new one.
        assertEquals("Draw a gesture", text(change, R.id.tv_gesture_tip));
    }

    @Test
    public void restartAsksForTheGestureThenOpensHome() {
        setGestureThenOpenChange("1235");
        // A new launch with a gesture set opens the gesture lock instead of home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        GesturePasswordActivity lock = next(GesturePasswordActivity.class);
        draw(lock, "1236");
        assertEquals("Wrong gesture, 4 tries left", text(lock, R.id.tv_gesture_tip));
        draw(lock, "1235");
        next(AppShellActivity.class);
    }

    @Test
    public void fiveWrongGesturesLockIt() {
        GesturePasswordActivity change = setGestureThenOpenChange("1235");
        for (int i = 0; i < 5; i++) {
            // Five wrong drawings lock the page; after that even the correct gesture is refused
            // and the page stays open.
            draw(change, "9874");
        }
        assertEquals("Too many wrong gestures; locked for one hour", text(change, R.id.tv_gesture_tip));
        draw(change, "1235");
        assertEquals("Too many wrong gestures; locked for one hour", text(change, R.id.tv_gesture_tip));
        assertFalse(change.isFinishing());
    }

    @Test
    public void dataCentreChosenOnTheLoginScreenIsTheNewAccountsRegion() {
        LoginActivity login = startWithoutUser();
        click(login, R.id.tv_data_area);
        DataAreaSelectActivity area = next(DataAreaSelectActivity.class);
        ListView regions = area.findViewById(R.id.lv_region);
        // Three data centres are listed before any search.
        assertEquals(3, regions.getAdapter().getCount());
        type(area, R.id.et_search, "eur");
        // Lets the filter's result reach the list before the first item is read.
        idle();
        assertEquals("Europe", regions.getAdapter().getItem(0));
        regions.performItemClick(null, 0, 0);
        idle();
        assertTrue(area.isFinishing());
        // Hands the picker's result to the login screen as onActivityResult, since the two
        // activities were built separately.
        shadowOf(login).receiveResult(area.getIntent(), shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        assertEquals("Data centre: Europe", text(login, R.id.tv_data_area));
        PersonalInfoActivity page = accountPage("eu@example.com");
        // An account registered after choosing Europe gets the region code "EU".
        assertEquals("EU", TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode());
        assertEquals("Data centre: Europe", text(page, R.id.tv_data_center));
    }

    @Test
    public void qrLoginIsApprovedForATokenTheCloudIssued() throws Exception {
        // The create call needs no token, so null is posted and the cloud returns a new token
        // string.
        String token = (String) cloud("tuya.m.user.qr.token.create", null);
        QRCodeAuthActivity auth = approveQrLogin(token);
        assertTrue(auth.isFinishing());
        // The status call returns the uid of the account that approved the token.
        assertEquals(TuyaHomeSdk.getUserInstance().getUser().getUid(), cloud("tuya.m.user.qr.token.status", token));
    }

    @Test
    public void unknownQrTokenIsRefused() {
        QRCodeAuthActivity auth = approveQrLogin("no-such-token");
        // The cloud does not know this token, so the page stays open and shows the error.
        assertEquals("The QR code is invalid or has expired", text(auth, R.id.tv_error));
        assertFalse(auth.isFinishing());
    }
}
