/*
 * Robolectric tests that register a user, open pages from the profile tab and check both what the
 * UI shows and what the fake SettingsCloud keeps for the user's uid. Menu rows are found by title
 * through the list adapter, and switches are found inside them. Toasts, started activities and
 * download requests are read through Robolectric shadows, and idle runs pending work after each
 * click before the asserts.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.profile;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.cloud.SettingsCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.login.base.activity.LoginActivity;
import com.tuya.smart.personal.base.activity.AboutActivity;
import com.tuya.smart.personal.base.activity.nodisturb.NoDisturbSwitchActivity;
import com.vivo.push.PushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile tab's About page and notification settings, and the push registration around login and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest {

    /** The menu row with this title, as the page's list shows it. */
    private static View row(Activity page, String title) {
        // Builds each row through the adapter and returns the first one whose title matches.
        ListView list = page.findViewById(R.id.lv_menu);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.tv_menu_title)).getText().toString())) {
                return row;
            }
        }
        // Unlike a failing lookup, null lets the caller's findViewById throw a
        // NullPointerException when a title is missing.
        return null;
    }

    private static CompoundButton switchOf(Activity page, String title) {
        return row(page, title).findViewById(R.id.sw_menu);
    }

    private static String uid() {
        // The signed-in user's uid, which keys the settings the fake cloud stores.
        return TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdateAndOpensThePrivacyPolicy() {
        click(profile(register("user@example.com", "secret123")), R.id.tv_about);
        AboutActivity about = next(AboutActivity.class);
        assertEquals("3.4.0", ((TextView) row(about, "Current version").findViewById(R.id.tv_menu_subtitle)).getText().toString());
        row(about, "Check for updates").performClick();
        idle();
        assertEquals("You have the newest version", ShadowToast.getTextOfLatestToast());
        row(about, "Privacy Policy").performClick();
        // Only the started intent is read: its target class and the address in its Uri extra.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor.example/privacy", web.getStringExtra("Uri"));
    }

    @Test
    public void aNewerPublishedVersionOffersItsDownloadTheSameOneIsTheNewest() {
        click(profile(register("user@example.com", "secret123")), R.id.tv_about);
        AboutActivity about = next(AboutActivity.class);
        // A published version equal to the installed 3.4.0 still counts as the newest; only 3.5.0
        // brings the offer.
        SettingsCloud.publishAppVersion("3.4.0", "This release", "https://downloads.vendor.example/app-3.4.0.apk");
        row(about, "Check for updates").performClick();
        idle();
        assertEquals("You have the newest version", ShadowToast.getTextOfLatestToast());
        SettingsCloud.publishAppVersion("3.5.0", "A faster start", "https://downloads.vendor.example/app-3.5.0.apk");
        row(about, "Check for updates").performClick();
        idle();
        assertEquals("Version 3.5.0 is available. Download it?", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Downloading version 3.5.0", ShadowToast.getTextOfLatestToast());
        // Confirming starts a download whose first request carries the published address.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals("https://downloads.vendor.example/app-3.5.0.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void aTypeSwitchTurnedOffIsShownOffAfterReopening() {
        AppShellActivity home = register("user@example.com", "secret123");
        click(profile(home), R.id.tv_notification);
        NoDisturbSwitchActivity page = next(NoDisturbSwitchActivity.class);
        // With no quiet hours configured, the row's subtitle reads Not set.
        assertEquals("Not set", ((TextView) row(page, "Do not disturb").findViewById(R.id.tv_menu_subtitle)).getText().toString());
        switchOf(page, "Family").performClick();
        idle();
        // Turning off Family stores false under PUSH_FAMILY, and the reopened page reads it back
        // while Alarms stays on.
        assertEquals(false, SettingsCloud.userSettings(uid()).getBoolean("PUSH_FAMILY"));
        click(profile(home), R.id.tv_notification);
        NoDisturbSwitchActivity again = next(NoDisturbSwitchActivity.class);
        assertFalse(switchOf(again, "Family").isChecked());
        assertTrue(switchOf(again, "Alarms").isChecked());
    }

    @Test
    public void thePushSwitchIsKeptPerUserAndHidesTheTypeSwitches() {
        AppShellActivity home = register("first@example.com", "secret123");
        click(profile(home), R.id.tv_notification);
        NoDisturbSwitchActivity page = next(NoDisturbSwitchActivity.class);
        // The master switch is stored as the string 0 and empties the type list.
        page.findViewById(R.id.sw_push).performClick();
        idle();
        assertEquals("0", SettingsCloud.userSettings(uid()).getString("isPushEnable"));
        assertEquals(0, ((ListView) page.findViewById(R.id.lv_menu)).getAdapter().getCount());
        click(profile(home), R.id.btn_logout);
        // A second user sees the push switch and the type switches on, so the first user's choice
        // is kept under their uid only.
        click(profile(register("second@example.com", "secret123")), R.id.tv_notification);
        NoDisturbSwitchActivity second = next(NoDisturbSwitchActivity.class);
        assertTrue(((CompoundButton) second.findViewById(R.id.sw_push)).isChecked());
        assertTrue(switchOf(second, "Family").isChecked());
    }

    @Test
    public void aSwitchChangeTheCloudRefusesIsToldAndUndone() {
        AppShellActivity home = register("user@example.com", "secret123");
        click(profile(home), R.id.tv_notification);
        NoDisturbSwitchActivity page = next(NoDisturbSwitchActivity.class);
        // Signs out on the cloud side only, so the app still acts as signed in and its next change
        // is refused.
        TuyaCloud.get().logout();
        switchOf(page, "Notices").performClick();
        idle();
        assertEquals("Not logged in, please log in again", ShadowToast.getTextOfLatestToast());
        // After the refusal toast the switch is back in its checked state.
        assertTrue(switchOf(page, "Notices").isChecked());
    }

    @Test
    public void pushAliasIsRegisteredAfterLoginAndUnboundAtLogout() {
        AppShellActivity home = register("user@example.com", "secret123");
        idle();
        // The push client's registration id is the alias; the cloud stores it with its provider in
        // the user's devices list.
        String alias = PushClient.getInstance(home).getRegId();
        JSONObject device = new JSONObject();
        device.put("alias", alias);
        device.put("provider", "vivo");
        assertTrue(SettingsCloud.userSettings(uid()).getJSONArray("devices").contains(device));
        assertEquals(alias, PreferencesUtil.getString("push_vivo_alias_id"));
        click(profile(home), R.id.btn_logout);
        next(LoginActivity.class);
        // Logout clears the locally saved alias to an empty string.
        assertEquals("", PreferencesUtil.getString("push_vivo_alias_id"));
    }
}
