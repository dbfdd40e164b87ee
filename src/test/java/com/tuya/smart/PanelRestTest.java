/*
 * Reaches the settings and feature pages of device panels the way a user does, from the Home tab
 * card through the React Native panel. Each page is checked against the clouds that hold
 * multi-control groups, links, timers and firmware. Devices are put straight into the current home
 * with PairingCloud.activate and shown after a pull. Results from a chooser to its parent page are
 * delivered by hand through Robolectric's receiveResult, and settle is called after each step
 * before anything is read.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.LinkCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.activity.DeviceOTAActivity;
import com.tuya.smart.panel.base.activity.DevLinkActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.activity.DevLinkChooseActivity;
import com.tuya.smart.panel.base.activity.DevMultiGroupActivity;
import com.tuya.smart.panel.base.activity.DevMultiLinkActivity;
import com.tuya.smart.panel.base.activity.PanelDevicesChooseActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rest of the device panels: multi-control, linkage, network check, group timers, firmware update, the gateway's
 * web page.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelRestTest {

    /** The settings page of the device named so, in a home that holds the two devices. */
    static PanelMoreActivity morePageOf(String account, String productId, String name, String otherName) {
        // A home without Wi-Fi details is enough, since the devices are activated directly as dev1
        // and dev2 with the two names. The card named name opens the panel, and PanelTest.morePage
        // goes from there to the settings page.
        Activity shell = userWithHome(account, null, null, "Living room");
        PairingCloud.get().activate(currentHomeId(), productId, "dev1", Collections.<String, Object>singletonMap("name", name));
        PairingCloud.get().activate(currentHomeId(), productId, "dev2", Collections.<String, Object>singletonMap("name", otherName));
        pull(shell);
        PanelTest.row(shell, name).findViewById(R.id.cv_dev_item).performClick();
        return PanelTest.morePage(next(RNPanelActivity.class));
    }

    static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        // Reads every adapter item by index, so an empty adapter gives an empty list. The
        // assertions compare the list's toString, which rests on each item's own toString.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    private static String detail(JSONObject group, int i) {
        JSONObject d = group.getJSONArray("groupDetail").getJSONObject(i);
        // Formats the i-th entry of groupDetail as devId/dpId, e.g. dev1/1 for the first switch of
        // dev1.
        return d.getString("devId") + "/" + d.getIntValue("dpId");
    }

    /**
     * Both devices are two-switch products. Switch 1 of Hall switch (dev1) is chosen, and the
     * chooser offers only the other device's switches; index 1, Stairs switch's Switch 2, is
     * picked.
     */
    @Test
    public void multiControlGroupTakesTheSwitchChosenInTheDeviceChooser() {
        PanelMoreActivity more = morePageOf("multi@example.com", "kg_switch2", "Hall switch", "Stairs switch");
        PanelTest.menu(more, R.id.lv_panel_more, "Multi-control");
        DevMultiLinkActivity multi = next(DevMultiLinkActivity.class);
        settle();
        ListView switches = multi.findViewById(R.id.lv_panel_list);
        assertEquals("[Switch 1, Switch 2]", items(switches).toString());
        switches.performItemClick(null, 0, 0);
        DevMultiGroupActivity group = next(DevMultiGroupActivity.class);
        settle();
        click(group, R.id.tv_multi_add);
        PanelDevicesChooseActivity choose = next(PanelDevicesChooseActivity.class);
        settle();
        ListView offered = choose.findViewById(R.id.lv_panel_list);
        assertEquals("[Stairs switch - Switch 1, Stairs switch - Switch 2]", items(offered).toString());
        offered.performItemClick(null, 1, 1);
        click(choose, R.id.tv_choose_done);
        // The chooser's result is passed to the group page by hand, with the chooser's own
        // starting intent used as the request intent.
        shadowOf(group).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        settle();

        // The saved group, looked up from dev2's side, is enabled and pairs dev1's dp 1 with
        // dev2's dp 2, which reads as dev1/1 dev2/2.
        JSONObject saved = LinkCloud.get().multiGroups("dev2").get(0);
        assertEquals(true, saved.getBooleanValue("enabled"));
        assertEquals("dev1/1 dev2/2", detail(saved, 0) + " " + detail(saved, 1));

        group.finish();
        // With dev2 removed from the home, Switch 1's group page is opened afresh from the
        // still-open switch list, and it is expected to list the two switch names.
        FamilyCloud.get().removeDevice("dev2");
        settle();
        switches.performItemClick(null, 0, 0);
        DevMultiGroupActivity again = next(DevMultiGroupActivity.class);
        settle();
        assertEquals("[Switch 1, Switch 2]", items(again.findViewById(R.id.lv_panel_list)).toString());
    }

    /**
     * The link chooser offers only the other device. Once that device is chosen and the result
     * handed back, the page is headed with dev1's name and lists dev2, and the link cloud holds
     * dev1 to dev2.
     */
    @Test
    public void linkageLinksTheChosenDeviceAndRemovesIt() {
        PanelMoreActivity more = morePageOf("link@example.com", "kg_switch2", "Hall switch", "Stairs switch");
        PanelTest.menu(more, R.id.lv_panel_more, "Linkage");
        DevLinkActivity link = next(DevLinkActivity.class);
        click(link, R.id.tv_link_add);
        DevLinkChooseActivity choose = next(DevLinkChooseActivity.class);
        settle();
        ListView offered = choose.findViewById(R.id.lv_panel_list);
        assertEquals("[Stairs switch]", items(offered).toString());
        offered.performItemClick(null, 0, 0);
        click(choose, R.id.tv_choose_done);
        settle();
        shadowOf(link).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        settle();
        ListView linked = link.findViewById(R.id.lv_panel_list);
        assertEquals("[Stairs switch]", items(linked).toString());
        assertEquals("Hall switch", AppDriver.text(link, R.id.tv_link_head));
        assertEquals("[dev2]", LinkCloud.get().linkedDevIds("dev1").toString());

        // A long press on the only row removes the link from both the list and the cloud; the
        // listener is called directly, with no view.
        linked.getOnItemLongClickListener().onItemLongClick(linked, null, 0, 0);
        settle();
        assertEquals(0, linked.getAdapter().getCount());
        assertEquals(0, LinkCloud.get().linkedDevIds("dev1").size());
    }

    /**
     * Two lights are joined in the group Lamps, and the group's panel opens its timers through the
     * JS call gotoDeviceAlarm.
     */
    @Test
    public void groupTimerIsAddedEditedAndSwitchedOffFromTheGroupPanel() {
        Activity shell = userWithHome("grouptimer@example.com", null, null, "Living room");
        PairingCloud.get().activate(currentHomeId(), "dj_light", "light1", null);
        PairingCloud.get().activate(currentHomeId(), "dj_light", "light2", null);
        FamilyCloud.get().addGroup(currentHomeId(), "Lamps", java.util.Arrays.asList("light1", "light2"));
        pull(shell);
        PanelTest.row(shell, "Lamps").findViewById(R.id.cv_dev_item).performClick();
        RNPanelActivity panel = next(RNPanelActivity.class);
        settle();
        PanelTest.js(panel).callNativeMethod("TYRCTPanelManager", "gotoDeviceAlarm", "1");
        NewDpAlarmActivity timers = next(NewDpAlarmActivity.class);
        settle();
        click(timers, R.id.btn_alarm_add);
        GroupAddAlarmActivity set = next(GroupAddAlarmActivity.class);
        ((android.widget.TimePicker) set.findViewById(R.id.tp_alarm)).setHour(7);
        ((android.widget.TimePicker) set.findViewById(R.id.tp_alarm)).setMinute(30);
        click(set, R.id.btn_alarm_save);
        settle();
        ListView rows = timers.findViewById(R.id.lv_alarm);
        // The picker's 7 and 30 come back as the zero-padded text 07:30.
        assertEquals("07:30", ((AlarmTimerBean) rows.getAdapter().getItem(0)).getTime());

        rows.performItemClick(null, 0, 0);
        GroupAddAlarmActivity edit = next(GroupAddAlarmActivity.class);
        ((android.widget.TimePicker) edit.findViewById(R.id.tp_alarm)).setHour(8);
        click(edit, R.id.btn_alarm_save);
        settle();
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.sw_alarm).performClick();
        settle();
        AlarmTimerBean timer = (AlarmTimerBean) rows.getAdapter().getItem(0);
        // Editing the hour to 8 keeps minute 30, and the row's switch turns the timer off. The
        // expected 08:30 0 1 reads as time, status 0 and still one row, so the edit replaced the
        // timer rather than adding a second one.
        assertEquals("08:30 0 1", timer.getTime() + " " + timer.getStatus() + " " + rows.getAdapter().getCount());
    }

    @Test
    public void firmwarePageShowsTheNewVersionAndUpdatesThroughItsSteps() {
        PanelMoreActivity more = morePageOf("otapage@example.com", "cz_socket", "Desk socket", "Hall socket");
        PanelCloud.get().publishFirmware("cz_socket", 0, "1.1.0", "Faster switching", 0);
        // The firmware page is started straight from the settings page with devId dev1, after
        // version 1.1.0 is published for cz_socket.
        more.startActivity(new android.content.Intent(more, DeviceOTAActivity.class).putExtra("devId", "dev1"));
        DeviceOTAActivity ota = next(DeviceOTAActivity.class);
        settle();
        assertEquals("New version: 1.1.0", AppDriver.text(ota, R.id.tv_new_firmware_version));
        click(ota, R.id.tv_ota_update);
        settle();
        click(ota, R.id.tv_ota_set);
        settle();
        // Update, then confirm; three seconds later the device reports 1.1.0 and the page has
        // closed.
        AppDriver.waitSeconds(3);
        assertEquals("1.1.0", TuyaHomeSdk.getDataInstance().getDeviceBean("dev1").getVerSw());
        assertEquals(true, ota.isFinishing());
    }

    @Test
    public void networkCheckOfADeviceNotOnThePhonesLanEndsWithTheRouteToTheCloud() {
        PanelMoreActivity more = morePageOf("netcheck@example.com", "cz_socket", "Desk socket", "Hall socket");
        PanelTest.menu(more, R.id.lv_panel_more, ""); // the entry "Check the network" has no title, only its subtitle
        NetworkCheckActivity check = next(NetworkCheckActivity.class);
        ListView steps = check.findViewById(R.id.lv_panel_list);
        // Up to 50 turns of 0.2 s, 10 s of real time in all, wait for the steps to shrink to
        // exactly one; after each pause idle runs what the timers posted.
        for (int i = 0; i < 50 && steps.getAdapter().getCount() != 1; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(200_000_000L); // the check's timers run in real time
            AppDriver.idle();
        }
        assertEquals(1, steps.getAdapter().getCount());
        // The single remaining step is the route to the cloud, and Check again is offered.
        org.junit.Assert.assertTrue(steps.getAdapter().getItem(0).toString().startsWith("Route to the cloud: "));
        assertEquals(android.view.View.VISIBLE, check.findViewById(R.id.btn_check_again).getVisibility());
    }
}
