package com.tuya.smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.login.base.activity.AccountInputActivity;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.login.base.activity.PasswordInputActivity;
import com.tuya.smart.login.base.activity.VerifyCodeActivity;
import com.tuya.smart.scan.activity.ScanActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.ServiceLocator;
import unnamed.UrlRouter;

/**
 * Drives the app as a user would, for the tests: starts it, follows the screens it opens, types and clicks.
 */
public final class AppDriver {

    /**
     * Only static helpers; there is nothing to instantiate.
     */
    private AppDriver() {
    }

    /**
     * Posted work on the main looper runs only when a test lets it, so the helpers call this after
     * every action that posts.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the Activity that the app started last, as Android would, and checks that it is the expected one. */
    public static <T extends Activity> T next(Class<T> expected) {
        // Lets the start posted by the last click run first, so its intent is recorded before it
        // is read.
        idle();
        // Each call takes one intent off the queue, so calls to next must follow the order in
        // which the app started its screens.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent so its extras reach the screen; setup runs it up to
        // resumed and visible.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the app without a user: the first-run guide, agreed to once, leads to the login screen. */
    public static LoginActivity startWithoutUser() {
        // Read before the splash runs, because agreeing in the guide sets the flag and later
        // starts skip the guide.
        boolean firstRun = !AppPreferences.getBoolean(GuideActivity.KEY_GUIDE_AGREED);
        Robolectric.buildActivity(SplashActivity.class).setup();
        if (firstRun) {
            click(next(GuideActivity.class), R.id.btn_guide_agree);
        }
        // Either way the run ends on the login screen.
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
        // The newest line under the tag holds the latest code; this throws if nothing was logged
        // under it.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TuyaCloud");
        String line = logs.get(logs.size() - 1).msg;
        // The code is the last word of the line: a message ending "code 123456" gives "123456".
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** Taps the home shell's Me tab, the profile tab. */
    public static AppShellActivity profile(AppShellActivity shell) {
        // The Me tab is taken to be the last child of the tab widget, so it must stay last.
        android.view.ViewGroup tabs = shell.findViewById(R.id.tab_widget);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        idle();
        return shell;
    }

    /** Registers an account through the registration screens; ends in the home shell. */
    public static AppShellActivity register(String account, String password) {
        // Starts with no user, so this also walks the first-run guide when it is due.
        LoginActivity login = startWithoutUser();
        click(login, R.id.tv_register);
        AccountInputActivity accountInput = next(AccountInputActivity.class);
        type(accountInput, R.id.et_account, account);
        confirmWithCode(accountInput, password);
        // Registration ends by starting the home shell, which must be the next started screen.
        return next(AppShellActivity.class);
    }

    /** From the account page: asks for the code, enters the one the cloud sent, then the password, and confirms. */
    public static void confirmWithCode(AccountInputActivity accountInput, String password) {
        // Asking for the code makes the cloud log it, so the code is read only after this click.
        click(accountInput, R.id.btn_next);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        type(verify, R.id.et_code, lastVerificationCode());
        click(verify, R.id.btn_next);
        PasswordInputActivity passwordInput = next(PasswordInputActivity.class);
        type(passwordInput, R.id.et_password, password);
        click(passwordInput, R.id.btn_done);
    }

    /** A callback that must succeed: an error fails the test. */
    public static final IResultCallback MUST_PASS = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
            throw new AssertionError(error);
        }

        @Override
        public void onSuccess() {
        }
    };

    /** Switches the cloud stand-in's logged-in account to the given one (password "secret123"), without the screens. */
    public static void login(String account) {
        // Logging out first makes the login replace whatever session was there.
        TuyaCloud.get().logout();
        try {
            TuyaCloud.get().login("1", account, "secret123");
        } catch (TuyaCloud.CloudException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates a home through the SDK at coordinates 0, 0; returns its id. */
    public static long createHome(String name, String place, List<String> rooms) {
        return createHome(name, 0, 0, place, rooms);
    }

    /** Creates a home through the SDK at the given coordinates; returns its id. */
    public static long createHome(String name, double lon, double lat, String place, List<String> rooms) {
        // A one-element array lets the anonymous callback hand the id out.
        final long[] homeId = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome(name, lon, lat, place, rooms, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                homeId[0] = bean.getHomeId();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        // The id is read only after the queued work has run; if the callback never ran, 0 is
        // returned.
        idle();
        return homeId[0];
    }

    /** The app's family service. */
    public static AbsFamilyService families() {
        // The service is looked up by its class name and cast to that class.
        return (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
    }

    /** The id of the current home, as the family service holds it (0 for none). */
    public static long currentHomeId() {
        return families().getCurrentHomeId();
    }

    /** The no-home page as the home tab routes to it when the user has no home. */
    public static NoFamilyActivity noFamilyPage(Activity from) {
        // Opens the page through the same route the home tab uses.
        UrlRouter.open(from, "tuyaSmart://familyAction?action=no_family");
        return next(NoFamilyActivity.class);
    }

    /** Creates a home with the given name and the first suggested room (the living room) from the no-home page. */
    public static void createHomeOnPage(NoFamilyActivity noFamily, String name) {
        click(noFamily, R.id.btn_family_create);
        AddFamilyActivity add = next(AddFamilyActivity.class);
        type(add, R.id.et_family_name, name);
        ((ListView) add.findViewById(R.id.lv_family_rooms)).performItemClick(null, 0, 0);
        click(add, R.id.btn_family_save);
    }

    // ---- the Home tab ----

    /** The tabs of the room pages. */
    public static List<String> tabs(Activity shell) {
        List<String> tabs = new ArrayList<>();
        // Every child of the strip is read as a TextView, one per room.
        ViewGroup strip = shell.findViewById(R.id.pager_sliding_tab);
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    /** The current room page's rows, as bound by the list. */
    public static List<View> rows(Activity shell) {
        ViewGroup pager = shell.findViewById(R.id.viewpager);
        // The current page is taken to be the pager's first child.
        GridView page = (GridView) pager.getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter bind a fresh row for every position, whether
            // or not it is on screen.
            rows.add(page.getAdapter().getView(i, null, page));
        }
        return rows;
    }

    public static String name(View row) {
        TextView name = row.findViewById(R.id.tv_dev_name);
        // Rows without a device name (not device rows) give null, which names() leaves out.
        return name == null ? null : name.getText().toString();
    }

    /** Runs what is due, and the list refreshes the home page holds back for half a second. */
    public static void settle() {
        idle();
        // One second covers the half-second hold; the idle after it runs what that release posted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        idle();
    }

    /** Pulls the home list down. */
    public static void pull(Activity shell) {
        View list = shell.findViewById(R.id.srl_home);
        // A drag from y 10 down to y 600 on the refresh layout; both events carry time 0.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
        // Lets the refresh and the delayed list update run.
        settle();
    }

    public static List<String> names(Activity shell) {
        List<String> names = new ArrayList<>();
        for (View row : rows(shell)) {
            // Keeps only rows that carry a device name.
            if (name(row) != null) {
                names.add(name(row));
            }
        }
        return names;
    }

    // ---- pairing ----

    /**
     * Registers the account (password "secret123"), creates the home "Sea house" with the given rooms and makes it the
     * current home; adds the home's Wi-Fi to the cloud unless {@code wifiSsid} is null. Returns the home shell.
     */
    public static Activity userWithHome(String account, String wifiSsid, String wifiPassword, String... rooms) {
        // The password matches the one login() uses, so tests can switch back to this account.
        Activity shell = register(account, "secret123");
        // The home has an empty place, and its id and name go straight into the switch.
        makeCurrentHome(createHome("Sea house", "", Arrays.asList(rooms)), "Sea house");
        if (wifiSsid != null) {
            PairingCloud.get().addWifi(wifiSsid, wifiPassword);
        }
        return shell;
    }

    /** Makes the home the current one through the family service, and lets go of the pages that the switch opens. */
    public static void makeCurrentHome(long homeId, String name) {
        // The switch can start screens of its own; they are drained here so a later next() does
        // not see them.
        families().shiftCurrentFamily(homeId, name);
        idle();
        // Each round may post further starts, so the loop idles until none is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle();
        }
    }

    /** Puts the phone on the Wi-Fi network with the given name. */
    public static void phoneOnWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The app reads the SSID through the Wi-Fi manager's connection info.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    /** The devices of the current home. */
    public static List<DeviceBean> homeDevices() {
        // Follows the current home, so this changes after makeCurrentHome.
        return TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId());
    }

    /** Lets the given number of seconds pass on the main looper. */
    public static void waitSeconds(int seconds) {
        // Moves the clock forward and runs the tasks that fall due, in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The dialog shown last. */
    public static AlertDialog dialog() {
        // Null when no dialog has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Opens the QR scanner (route "scan") from the page and enters the code as if read. */
    public static ScanActivity scanCode(Activity from, String code) {
        UrlRouter.open(from, "scan");
        ScanActivity scan = next(ScanActivity.class);
        type(scan, R.id.et_scan_code, code);
        // Entering the text and clicking stands in for the camera read.
        click(scan, R.id.btn_scan_code);
        return scan;
    }
}
