/*
 * Exercises the Home tab of the app shell through AppDriver helpers and the FamilyCloud and
 * TuyaCloud backends. An account is registered and its first home is made on the no-home page.
 * Devices, groups, homes, members and warnings are then changed on the cloud side, and the tab is
 * pulled or settled so its rows, room tabs, dialogs and popups can be read. Several tests switch
 * accounts with logout and login, then build a new AppShellActivity so the shell starts as the
 * account now logged in. Because getNextStartedActivity hands out started intents in order, every
 * no-home page a registration opens must be consumed before the next one is looked for.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.MUST_PASS;
import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.createHome;
import static com.tuya.smart.AppDriver.createHomeOnPage;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.name;
import static com.tuya.smart.AppDriver.rows;
import static com.tuya.smart.AppDriver.tabs;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.names;
import static com.tuya.smart.AppDriver.login;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.activity.UserTipsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home tab: the no-home page for a new account, the current home's rooms and devices, switching homes, the
 * toolbar's role checks, the notice popup, the dashboard card and the devices' warnings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /** A new account's home tab leads to the no-home page; the home created there is shown. */
    private static AppShellActivity registerWithHome(String account, String home) {
        AppShellActivity shell = register(account, "secret123");
        // The no-home page is kept as a controller so it can be taken down after the home is made;
        // settle() lets the new home reach the shell first.
        org.robolectric.android.controller.ActivityController<NoFamilyActivity> noFamily = noHomePage();
        createHomeOnPage(noFamily.get(), home);
        settle();
        // The page is paused, stopped and destroyed, leaving the shell, which now shows the new
        // home, as the screen the caller works with.
        noFamily.pause().stop().destroy();
        return shell;
    }

    /** The no-home page the home tab opened, as a screen that later closes. */
    private static org.robolectric.android.controller.ActivityController<NoFamilyActivity> noHomePage() {
        idle();
        // getNextStartedActivity pops the oldest intent the app started and not yet read, so this
        // checks that the launch waiting next was the no-home page; when nothing is waiting it
        // returns null and the next line fails.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals(NoFamilyActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from that same intent, so it gets whatever extras the home tab put in
        // it.
        return Robolectric.buildActivity(NoFamilyActivity.class, intent).setup();
    }

    @Test
    public void newAccountCreatesItsHomeFromTheNoHomePage() {
        AppShellActivity shell = registerWithHome("new@example.com", "Sea house");

        assertEquals("Sea house", text(shell, R.id.tv_home_name));
        assertEquals(java.util.Arrays.asList("All devices", "Living room"), tabs(shell));
    }

    @Test
    public void noNetworkTipFollowsThePhonesNetwork() {
        AppShellActivity shell = registerWithHome("net@example.com", "Sea house");
        android.net.ConnectivityManager phone = (android.net.ConnectivityManager) shell.getSystemService(
                android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = phone.getActiveNetworkInfo();
        // The shadow only changes what getActiveNetworkInfo returns; the CONNECTIVITY_ACTION
        // broadcast is what reaches the shell's receivers, and a null active network is the case
        // in which the tip appears.
        org.robolectric.Shadows.shadowOf(phone).setActiveNetworkInfo(null);
        shell.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("The network is not available", text(shell, R.id.tv_home_net_tip));
        assertEquals(View.VISIBLE, shell.findViewById(R.id.tv_home_net_tip).getVisibility());

        // The saved network is put back and announced the same way; the tip then goes GONE, not
        // merely INVISIBLE.
        org.robolectric.Shadows.shadowOf(phone).setActiveNetworkInfo(network);
        shell.sendBroadcast(new android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, shell.findViewById(R.id.tv_home_net_tip).getVisibility());
    }

    /** Taps an entry of the room tab's function popup (0 list/grid style, 1 device order, 2 room management). */
    private static void popupEntry(Activity shell, int entry) {
        // Opens the popup with its button, takes Robolectric's latest popup window, builds the
        // chosen entry's view from the grid's adapter and clicks it; settle() lets the entry's
        // work finish.
        click(shell, R.id.iv_room_set);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView entries = popup.getContentView().findViewById(R.id.recycler_func);
        entries.getAdapter().getView(entry, null, entries).performClick();
        settle();
    }

    private static String latestDialogTitle() {
        // Used after an action a role may not take, to read which refusal the shell showed.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        return org.robolectric.Shadows.shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void switchingHomesShowsEachHomesRoomsAndDevices() {
        AppShellActivity shell = registerWithHome("owner@example.com", "Sea house");
        FamilyCloud.get().addDevice(currentHomeId(), "dev1", "Lamp", "p1", true, null);
        // Besides coordinates, createHome takes a place, which is empty here (it is shown on the
        // dashboard in dashboardShowsLocationTipOrTheHomesValues), and the room names.
        long lake = createHome("Lake house", 120.15, 30.27, "", Collections.singletonList("Kitchen"));
        FamilyCloud.get().addDevice(lake, "dev2", "Fan", "p1", true, null);
        // The pull refreshes the tab from the cloud so that both the new home and dev2 appear.
        pull(shell);
        // the new home became the current one
        assertEquals("Lake house", text(shell, R.id.tv_home_name));
        assertEquals(java.util.Arrays.asList("All devices", "Kitchen"), tabs(shell));
        assertEquals(Collections.singletonList("Fan"), names(shell));

        click(shell, R.id.tv_home_name);
        // Tapping the home name shows a list dialog with one item per home of the account.
        ListView homes = ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals(2, homes.getAdapter().getCount());
        // The test does not rely on the order of the two homes, so it first finds Sea house; for
        // example, if item 0 is Lake house, then sea = 1.
        int sea = "Sea house".equals(homes.getAdapter().getItem(0)) ? 0 : 1;
        homes.performItemClick(null, sea, sea);
        settle();

        assertEquals("Sea house", text(shell, R.id.tv_home_name));
        assertEquals(java.util.Arrays.asList("All devices", "Living room"), tabs(shell));
        assertEquals(Collections.singletonList("Lamp"), names(shell));
    }

    @Test
    public void listShowsDevicesAndGroupsWithTheirSwitchAndKeepsItsStyle() {
        AppShellActivity shell = registerWithHome("owner@example.com", "Sea house");
        long home = currentHomeId();
        // Lamp is added with true and dp 1 on, and Plug with false and dp 1 off; below, Plug's row
        // has no switch and is drawn at half alpha.
        FamilyCloud.get().addDevice(home, "dev1", "Lamp", "p1", true, Collections.<String, Object>singletonMap("1", true));
        FamilyCloud.get().addDevice(home, "dev2", "Plug", "p1", false, Collections.<String, Object>singletonMap("1", false));
        FamilyCloud.get().addGroup(home, "Lights", Collections.singletonList("dev1"));
        // The home's first room, Living room from registerWithHome, receives dev1 so that its row
        // shows a room name.
        long room = TuyaHomeSdk.getDataInstance().getHomeBean(home).getRooms().get(0).getRoomId();
        TuyaHomeSdk.newRoomInstance(room).addDevice("dev1", MUST_PASS);
        idle();
        pull(shell);

        List<View> rows = rows(shell);
        // the latest added first, as the device order page shows them
        assertEquals(java.util.Arrays.asList("Lights", "Plug", "Lamp"), names(shell));
        // Index 2 is Lamp, which shows its room and a switch; Plug at index 1 shows no switch and
        // an alpha of 0.5.
        assertEquals("Living room", ((TextView) rows.get(2).findViewById(R.id.tv_dev_room)).getText().toString());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.iv_dev_switch).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.iv_dev_switch).getVisibility());
        assertEquals(0.5f, rows.get(1).findViewById(R.id.cv_dev_item).getAlpha(), 0.01f);

        // Tapping Lamp's switch sends dp 1 as false; settle() waits until the home data holds it.
        rows.get(2).findViewById(R.id.iv_dev_switch).performClick();
        settle();
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").getDps().get("1"));
        // The rows are read again after the list rebinds. The switch's tag holds the row's
        // HomeItemUIBean, and after turning the lamp off the test expects its switch status to be
        // 2.
        assertEquals(2, ((com.tuya.smart.homepage.view.bean.HomeItemUIBean) rows(shell).get(2)
                .findViewById(R.id.iv_dev_switch).getTag()).getSwitchStatus());

        // Entry 0 changes the list to the grid style; a newly built shell shows cv_multi_item
        // rows, so the chosen style outlives the activity.
        popupEntry(shell, 0);
        AppShellActivity restarted = Robolectric.buildActivity(AppShellActivity.class).setup().get();
        settle();
        assertTrue(rows(restarted).get(0).findViewById(R.id.cv_multi_item) != null);
    }

    @Test
    public void deviceWarningShowsOnItsRowAndStaysAfterARefresh() {
        AppShellActivity shell = registerWithHome("owner@example.com", "Sea house");
        FamilyCloud.get().addDevice(currentHomeId(), "dev1", "Lamp", "p1", true, null);
        pull(shell);
        assertEquals(View.GONE, rows(shell).get(0).findViewById(R.id.sensor_dev_status).getVisibility());

        // Raises a level-2 warning for dev1, which must reach the row without a pull; the second
        // pull then shows the warning is not lost on refresh.
        FamilyCloud.get().raiseWarning("dev1", 2);
        settle();
        TextView warning = rows(shell).get(0).findViewById(R.id.sensor_dev_status);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertTrue(warning.getText().toString().startsWith("Alarm (level 2)"));

        pull(shell);
        warning = rows(shell).get(0).findViewById(R.id.sensor_dev_status);
        assertTrue(warning.getText().toString().startsWith("Alarm (level 2)"));
    }

    /** The guest registers; the owner registers with "Sea house" and adds the guest, who logs in and accepts. */
    private static long guestInOwnersHome() {
        // The guest's own no-home page is consumed and closed here, so the noHomePage call inside
        // registerWithHome reads the owner's page instead.
        register("guest@example.com", "secret123");
        noHomePage().pause().stop().destroy();
        // Logging out first means the owner is registered and acts under their own session.
        TuyaCloud.get().logout();
        registerWithHome("owner@example.com", "Sea house");
        long home = currentHomeId();
        TuyaHomeSdk.getMemberInstance().addMemberAccount(home, "1", "guest@example.com", false, MUST_PASS);
        idle();
        login("guest@example.com");
        TuyaHomeSdk.getMemberInstance().processInvitation(home, true, MUST_PASS);
        idle();
        return home;
    }

    @Test
    public void toolbarEntriesRefuseAMember() {
        guestInOwnersHome();

        // A shell built after the guest's login starts as the guest, whose current home is the
        // owner's Sea house.
        AppShellActivity shell = Robolectric.buildActivity(AppShellActivity.class).setup().get();
        idle();
        assertEquals("Sea house", text(shell, R.id.tv_home_name));
        // Both the add-device button and popup entry 2, room management, are refused to a member,
        // each with its own dialog title.
        click(shell, R.id.btn_home_add_device);
        assertEquals("Members cannot do this", latestDialogTitle());
        popupEntry(shell, 2);
        assertEquals("No permission", latestDialogTitle());
    }

    @Test
    public void noticePopupShowsTheCloudsNotice() {
        // The guest first gets a home of their own. The host then creates Lake house and adds the
        // guest, who never accepts. A shell started as the guest opens UserTipsActivity, titled
        // with that home.
        registerWithHome("guest@example.com", "Own house");
        TuyaCloud.get().logout();
        register("host@example.com", "secret123");
        // Consumes and closes the host's no-home page, which registering opened.
        noHomePage().pause().stop().destroy();
        long lake = createHome("Lake house", 120.15, 30.27, "", Collections.<String>emptyList());
        TuyaHomeSdk.getMemberInstance().addMemberAccount(lake, "1", "guest@example.com", false, MUST_PASS);
        idle();
        login("guest@example.com");

        Robolectric.buildActivity(AppShellActivity.class).setup();
        UserTipsActivity tips = next(UserTipsActivity.class);
        assertEquals("Lake house", text(tips, R.id.tv_notice_title));
    }

    @Test
    public void dashboardShowsLocationTipOrTheHomesValues() {
        AppShellActivity shell = registerWithHome("owner@example.com", "Sea house");
        // A home made without a place shows the dashboard with the tip to set a location.
        assertEquals(View.VISIBLE, shell.findViewById(R.id.fl_dashboard).getVisibility());
        assertEquals("Set the home location to see the weather", text(shell, R.id.tv_set_home_location));

        // Town house is given the place Hangzhou and becomes current; after the pull, the welcome
        // line shows that place and the first value cell of the dashboard reads 1.
        long located = createHome("Town house", 120.15, 30.27, "Hangzhou", Collections.<String>emptyList());
        FamilyCloud.get().addDevice(located, "dev1", "Lamp", "p1", true, null);
        pull(shell);
        assertEquals("Town house", text(shell, R.id.tv_home_name));
        assertEquals("Hangzhou", text(shell, R.id.tv_welcom));
        GridView values = shell.findViewById(R.id.rv_deviceinfo_dashboard);
        assertEquals("1", ((TextView) values.getAdapter().getView(0, null, values)
                .findViewById(R.id.tv_dashboard_value)).getText().toString());
    }

    /** A member removed from the home sees the removal dialog, then the no-home page. */
    @Test
    public void removedMemberIsToldAndLeadToTheNoHomePage() {
        long home = guestInOwnersHome();
        // The guest's shell is built once, so the owner's home is current for the guest before the
        // removal.
        Robolectric.buildActivity(AppShellActivity.class).setup();
        idle();
        assertEquals(home, currentHomeId());

        login("owner@example.com");
        // A one-element array lets the anonymous callback pass the id out; the home holds only the
        // owner and the guest, so the member who is not an admin is the guest.
        final long[] guestId = new long[1];
        TuyaHomeSdk.getMemberInstance().queryMemberList(home, new com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> members) {
                for (com.tuya.smart.home.sdk.bean.MemberBean member : members) {
                    if (!member.isAdmin()) {
                        guestId[0] = member.getMemberId();
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                // A failed query stops the test at once instead of leaving guestId at 0.
                throw new AssertionError(error);
            }
        });
        // Runs the queued query before guestId is read; without it, removeMember could be given 0.
        idle();
        TuyaHomeSdk.getMemberInstance().removeMember(home, guestId[0], MUST_PASS);
        idle();
        // Back as the guest, a new shell must show the removal dialog naming the home, then open
        // the no-home page, which noHomePage checks and closes.
        login("guest@example.com");

        Robolectric.buildActivity(AppShellActivity.class).setup();
        idle();
        assertTrue(org.robolectric.Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog
                .getLatestDialog()).getMessage().toString().equals("You have been removed from the home \"Sea house\"."));
        noHomePage().pause().stop().destroy();
    }
}
