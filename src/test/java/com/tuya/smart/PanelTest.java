/*
 * Robolectric tests that sign a user up, pair devices through the fake cloud, open a device's
 * panel from the Home tab and then drive the panel's native modules as its JS side would, by
 * calling callNativeMethod on the React catalyst instance. The helpers chain: userWith builds a
 * home, activates a device and pulls the Home tab; socketPanel taps a row and waits for the panel;
 * morePage opens its settings page through the module; menu taps an entry by title. Results are
 * read from callbacks captured by Answers, from the SDK's data instance, and from the last event
 * the native side sent to JS. A settle follows each step that posts work, so that async answers
 * land before the asserts read them.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.homeDevices;
import static com.tuya.smart.AppDriver.names;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.rows;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.userWithHome;
import static com.tuya.smart.AppDriver.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevSyncControlActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.group.activity.AddGroupDeviceResultActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Device panels: a device's RN panel opened from the Home tab, driven through its panel module as its JS side would.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {

    /** What JS callbacks got, each call's arguments. */
    static class Answers implements Callback {
        /**
         * Calls in arrival order, so one Answers can be reused across calls and each answer read
         * by its index, as the laser map test does with walls.
         */
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            // Keeps the argument array itself, so element 0 is the first value the native side
            // passed.
            calls.add(args);
        }
    }

    /** The home shell of a user whose home holds a paired socket. */
    static Activity userWithSocket(String account) {
        // Tests later reach this device by the literal id sock1 and its product cz_socket.
        return userWith(account, "cz_socket", "sock1");
    }

    /** The home shell of a user whose home holds a paired device of the product. */
    static Activity userWith(String account, String productId, String devId) {
        // The room name matters: the device location test expects the device to end up in this
        // room.
        Activity shell = userWithHome(account, null, null, "Living room");
        // A null map means the device is activated with no extra fields; other tests pass fields
        // such as a name, meshId or isOnline.
        PairingCloud.get().activate(currentHomeId(), productId, devId, null);
        // Without the pull the Home tab would not list the new device, and rows(shell) would miss
        // it.
        pull(shell);
        return shell;
    }

    /** The socket tapped on the Home tab: its panel. */
    static RNPanelActivity socketPanel(Activity shell) {
        // Takes row 0, so this is only right when the wanted device is the home's first one; tests
        // with several devices use row(shell, name) instead.
        rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        RNPanelActivity panel = next(RNPanelActivity.class);
        // The React context has to finish loading before js(panel) can reach the catalyst
        // instance.
        settle();
        return panel;
    }

    static CatalystInstanceImpl js(RNPanelActivity panel) {
        // Each entry of getJsCalls is read by the tests as an array whose element 2 holds the
        // event arguments: element 0 is the event name and element 1 its payload.
        return panel.getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
    }

    @Test
    public void homeTabTapOpensThePanelWhoseSwitchTheHomeTabFollows() {
        Activity shell = userWithSocket("panel@example.com");
        RNPanelActivity panel = socketPanel(shell);
        Answers info = new Answers();
        // No settle before the read: the test relies on getDevInfo answering before
        // callNativeMethod returns.
        js(panel).callNativeMethod("TYRCTPanelManager", "getDevInfo", info);
        Map<String, Object> device = ((ReadableMap) info.calls.get(0)[0]).toHashMap();
        assertEquals("sock1", device.get("devId"));
        assertEquals("Socket (Wi-Fi)", device.get("name"));
        // The left side is simply false, so dp 1 is expected to start switched off.
        assertEquals(Collections.singletonMap("1", false).get("1"), ((Map<?, ?>) device.get("dps")).get("1"));

        Answers ok = new Answers();
        // Arguments are the dps to set, the success callback and the failure callback; only the
        // success one is checked.
        js(panel).callNativeMethod("TYRCTPanelManager", "putDpData", Collections.singletonMap("1", true), ok, new Answers());
        settle();

        assertEquals(1, ok.calls.size());
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("sock1").getDps().get("1"));
        // The last event sent to JS should be the dp change, with a payload whose text holds
        // 1=true.
        Object[] report = js(panel).getJsCalls().get(js(panel).getJsCalls().size() - 1);
        assertEquals("dpDataChange", ((Object[]) report[2])[0]);
        assertTrue(((Object[]) report[2])[1].toString().contains("1=true"));
        panel.finish();
        settle();
        // After the panel closes, the Home row's switch keeps a HomeItemUIBean as its tag; status
        // 1 is the on state the panel just set.
        assertEquals(1, ((HomeItemUIBean) rows(shell).get(0).findViewById(R.id.iv_dev_switch).getTag()).getSwitchStatus());
    }

    /** Taps the settings page's menu entry with this title. */
    static void menu(Activity page, int listId, String title) {
        // Items are built through the adapter rather than read from the list's children, so
        // entries the list has not laid out can still be found.
        android.widget.ListView list = page.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View item = list.getAdapter().getView(i, null, list);
            if (title.equals(((android.widget.TextView) item.findViewById(R.id.tv_menu_title)).getText().toString())) {
                // The first item with a matching title wins; the click is followed by settle so
                // whatever it starts is ready.
                item.performClick();
                settle();
                return;
            }
        }
        // An unknown title fails the test here instead of leaving the caller with nothing.
        throw new AssertionError("no menu entry " + title);
    }

    /** The panel's settings page, opened through the panel module. */
    static PanelMoreActivity morePage(RNPanelActivity panel) {
        // showDeviceMenu takes no arguments; the settings page is whatever activity it starts.
        js(panel).callNativeMethod("TYRCTPanelManager", "showDeviceMenu");
        return next(PanelMoreActivity.class);
    }

    @Test
    public void morePageRenamesPlacesShowsAndRemovesTheDevice() {
        Activity shell = userWithSocket("more@example.com");
        RNPanelActivity panel = socketPanel(shell);
        PanelMoreActivity more = morePage(panel);

        menu(more, R.id.lv_panel_more, "Rename device");
        ((android.widget.EditText) dialog().findViewById(R.id.et_dialog_input)).setText("Desk socket");
        // The dialog read by dialog() is the rename prompt that the menu tap opened.
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Desk socket", TuyaHomeSdk.getDataInstance().getDeviceBean("sock1").getName());

        menu(more, R.id.lv_panel_more, "Device location");
        ConfigPositionActivity rooms = next(ConfigPositionActivity.class);
        android.widget.ListView roomList = rooms.findViewById(R.id.lv_panel_list);
        // Position 0 is the home's only room, the one userWith created.
        roomList.performItemClick(null, 0, 0);
        settle();
        assertEquals("Living room", TuyaHomeSdk.getDataInstance().getDeviceRoomBean("sock1").getName());

        menu(more, R.id.lv_panel_more, "Device information");
        DevInfoActivity info = next(DevInfoActivity.class);
        android.widget.ListView lines = info.findViewById(R.id.lv_panel_list);
        // The first line of the device information page is expected to carry the device id as its
        // subtitle.
        assertEquals("sock1", ((com.tuyasmart.stencil.bean.MenuBean) lines.getAdapter().getItem(0)).getData().getSubTitle());

        // Robolectric does not hand the page's result back by itself, so receiveResult passes it
        // to the panel, which then tells JS about the change.
        more.onBackPressed();
        shadowOf(panel).receiveResult(more.getIntent(),
                shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        Object[] changed = js(panel).getJsCalls().get(js(panel).getJsCalls().size() - 1);
        // The event after the rename is deviceChanged and its payload carries the new name.
        assertEquals("deviceChanged", ((Object[]) changed[2])[0]);
        assertTrue(((Object[]) changed[2])[1].toString().contains("Desk socket"));

        // A fresh settings page, since the old one was left by the back press.
        more = morePage(panel);
        click(more, R.id.btn_panel_remove);
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming removal empties the home and closes the settings page.
        assertTrue(homeDevices().isEmpty());
        assertTrue(more.isFinishing());
    }

    @Test
    public void aDeviceRemovedFromAnotherPhoneTellsItsPanelWhoseConfirmLeadsToTheDeviceList() {
        Activity shell = userWithSocket("removed@example.com");
        socketPanel(shell);
        // Removing the device on the cloud side plays the part of another phone; settle lets the
        // open panel learn of it and show its dialog.
        FamilyCloud.get().removeDevice("sock1");
        settle();

        assertEquals("This device has been removed.", shadowOf(dialog()).getMessage().toString());
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog returns to the shell, whose device list is then empty.
        next(AppShellActivity.class);
        assertTrue(names(shell).isEmpty());
    }

    private static String dialogTitle() {
        // Title of the dialog dialog() finds, used by the firmware test.
        return shadowOf(dialog()).getTitle().toString();
    }

    @Test
    public void firmwareCheckTellsUpToDateThenUpgradesToTheNewVersion() {
        RNPanelActivity panel = socketPanel(userWithSocket("ota@example.com"));
        PanelMoreActivity more = morePage(panel);
        menu(more, R.id.lv_panel_more, "Check for firmware update");
        // Before any publish, the check reports the current version, whose text holds 1.0.0.
        assertEquals("The firmware is up to date", dialogTitle());
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("1.0.0"));

        // Publishing 1.1.0 for the socket's product makes the next check find a newer version.
        PanelCloud.get().publishFirmware("cz_socket", 0, "1.1.0", "Faster switching", 0);
        menu(more, R.id.lv_panel_more, "Check for firmware update");
        assertEquals("A new firmware version is available", dialogTitle());
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The two reads bracket the upgrade: at one second the software version reads null, and by
        // three seconds it reads 1.1.0.
        waitSeconds(1);
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean("sock1").getVerSw() == null);
        waitSeconds(2);
        assertEquals("1.1.0", TuyaHomeSdk.getDataInstance().getDeviceBean("sock1").getVerSw());
    }

    /**
     * Native graphics mode gives real pixels, which the getPixel asserts below need.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void laserMapDrawsItsPropsAndEditsVirtualWalls() {
        RNPanelActivity panel = socketPanel(userWith("robot@example.com", "sd_robot", "robot1"));
        com.facebook.react.uimanager.ViewManager manager = null;
        // Keeps the last view manager named TYRCTLaserMap; if none is registered, manager stays
        // null and createView fails.
        for (com.facebook.react.uimanager.ViewManager m : panel.getReactInstanceManager().getViewManagers()) {
            manager = "TYRCTLaserMap".equals(m.getName()) ? m : manager;
        }
        // createView needs a ThemedReactContext built over the panel's current React context and
        // the panel itself.
        TYRCTLaserMap map = (TYRCTLaserMap) manager.createView(new com.facebook.react.uimanager.ThemedReactContext(
                (com.facebook.react.bridge.ReactApplicationContext) panel.getReactInstanceManager().getCurrentReactContext(), panel));
        // Adding the view with a 400 by 400 size gives it an area to draw into.
        panel.addContentView(map, new android.view.ViewGroup.LayoutParams(400, 400));
        settle();
        java.util.Map<String, Object> props = new java.util.HashMap<>();
        java.util.Map<String, Object> mapData = new java.util.HashMap<>();
        // A 20 by 20 map at origin (10, 10): data holds 400 copies of one colour, passed as the
        // list's text form.
        mapData.put("origin", point(10, 10));
        mapData.put("width", 20);
        mapData.put("height", 20);
        mapData.put("data", java.util.Collections.nCopies(400, 0xFF336699).toString());
        props.put("width", 400f);
        props.put("height", 400f);
        props.put("mapData", mapData);
        // The path arrives as a JSON string of points, not as a list.
        props.put("pathData", "[{\"x\":0,\"y\":0},{\"x\":5,\"y\":5}]");
        props.put("pileIcon", "");
        // The pile is later expected in this colour's RGB at full alpha, 0xFFF5A623.
        props.put("virtualWallColor", "#80F5A623");
        props.put("pilePosition", point(-5, -5));
        // Props go through the manager the way React would apply them.
        manager.updateProperties(map, props);
        settle();

        assertTrue(map.isInitMap());
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888);
        map.draw(new android.graphics.Canvas(drawn));
        // calculateInView turns map coordinates into view pixels, so the assert looks where the
        // pile at (-5, -5) should be drawn.
        android.graphics.PointF pile = map.calculateInView(new android.graphics.PointF(-5, -5));
        assertEquals(0xFFF5A623, drawn.getPixel((int) pile.x, (int) pile.y));
        android.graphics.PointF inMap = map.calculateInView(new android.graphics.PointF(8, 8));
        // Map point (8, 8) is expected to land on a map cell painted in the data colour.
        assertEquals(0xFF336699, drawn.getPixel((int) inMap.x, (int) inMap.y));

        // setLaserMapState and addLaserMapRect together add one rectangle, so
        // getLaserMapPointsInfo then reports one entry.
        js(panel).callNativeMethod("TYRCTLaserManager", "setLaserMapState", 4);
        js(panel).callNativeMethod("TYRCTLaserManager", "addLaserMapRect", 4);
        settle();
        Answers walls = new Answers();
        js(panel).callNativeMethod("TYRCTLaserManager", "getLaserMapPointsInfo", walls);
        assertEquals(1, ((java.util.List<?>) ((ReadableMap) walls.calls.get(0)[0]).toHashMap().get("data")).size());
        // An empty virtualWallData prop clears the walls; the second answer is read at index 1 of
        // the same Answers.
        manager.updateProperties(map, java.util.Collections.<String, Object>singletonMap("virtualWallData", new ArrayList<>()));
        settle();
        js(panel).callNativeMethod("TYRCTLaserManager", "getLaserMapPointsInfo", walls);
        assertTrue(((java.util.List<?>) ((ReadableMap) walls.calls.get(1)[0]).toHashMap().get("data")).isEmpty());

        // A cut-off path string must not stop later props: the pile still moves to (-8, 3) and is
        // drawn there.
        manager.updateProperties(map, Collections.<String, Object>singletonMap("pathData", "[{\"x\":0,\"y\":0},{\"x\":5,"));
        manager.updateProperties(map, Collections.<String, Object>singletonMap("pilePosition", point(-8, 3)));
        settle();
        map.draw(new android.graphics.Canvas(drawn));
        pile = map.calculateInView(new android.graphics.PointF(-8, 3));
        assertEquals(0xFFF5A623, drawn.getPixel((int) pile.x, (int) pile.y));
    }

    /**
     * Coordinates as float x and y entries, the shape the map's props and points take.
     */
    private static java.util.Map<String, Object> point(float x, float y) {
        java.util.Map<String, Object> point = new java.util.HashMap<>();
        point.put("x", x);
        point.put("y", y);
        return point;
    }

    /** The Home tab's row with this name. */
    static android.view.View row(Activity shell, String name) {
        // Matches by the row's displayed name; an unknown name fails the test.
        for (android.view.View row : rows(shell)) {
            if (name.equals(AppDriver.name(row))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void groupOfTwoLightsIsMadeSwitchedRenamedEditedAndDismissed() {
        Activity shell = userWithHome("group@example.com", null, null, "Living room");
        // The activation fields give each light its display name.
        PairingCloud.get().activate(currentHomeId(), "dj_light", "light1", Collections.<String, Object>singletonMap("name", "Desk lamp"));
        PairingCloud.get().activate(currentHomeId(), "dj_light", "light2", Collections.<String, Object>singletonMap("name", "Floor lamp"));
        pull(shell);
        row(shell, "Desk lamp").findViewById(R.id.cv_dev_item).performClick();
        PanelMoreActivity more = morePage(next(RNPanelActivity.class));
        menu(more, R.id.lv_panel_more, "Create group");
        GroupDeviceListActivity choose = next(GroupDeviceListActivity.class);
        android.widget.ListView lights = choose.findViewById(R.id.lv_panel_list);
        assertEquals(2, lights.getAdapter().getCount());
        // Clicks whichever of the first two entries is not already checked, so both lights end up
        // chosen.
        lights.performItemClick(null, lights.isItemChecked(0) ? 1 : 0, 0);
        click(choose, R.id.btn_group_confirm);
        ((android.widget.EditText) dialog().findViewById(R.id.et_dialog_input)).setText("Lamps");
        // Confirms the group name typed into the dialog, Lamps.
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // Creating the group opens a panel for it.
        RNPanelActivity group = next(RNPanelActivity.class);
        // One dp write on the group panel is expected to reach both member lights.
        js(group).callNativeMethod("TYRCTPanelManager", "putDpData", Collections.singletonMap("1", true), new Answers(), new Answers());
        settle();
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("light1").getDps().get("1"));
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("light2").getDps().get("1"));

        PanelMoreActivity groupMore = morePage(group);
        menu(groupMore, R.id.lv_panel_more, "Rename group");
        ((android.widget.EditText) dialog().findViewById(R.id.et_dialog_input)).setText("Lights");
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The group panel's intent carries the group id; -1 is what the read returns if the extra
        // is absent.
        long groupId = group.getIntent().getLongExtra("groupId", -1);
        assertEquals("Lights", TuyaHomeSdk.getDataInstance().getGroupBean(groupId).getName());
        // As with devices, the group rename is reported to JS with the new name in the payload.
        Object[] changed = js(group).getJsCalls().get(js(group).getJsCalls().size() - 1);
        assertTrue(((Object[]) changed[2])[1].toString().contains("Lights"));

        menu(groupMore, R.id.lv_panel_more, "Edit group devices");
        GroupDeviceListActivity edit = next(GroupDeviceListActivity.class);
        ((android.widget.ListView) edit.findViewById(R.id.lv_panel_list)).performItemClick(null, 0, 0);
        // Toggling entry 0 and confirming leaves the group with one device.
        click(edit, R.id.btn_group_confirm);
        settle();
        assertEquals(1, TuyaHomeSdk.getDataInstance().getGroupBean(groupId).getDevIds().size());

        click(groupMore, R.id.btn_panel_remove);
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // After removal the data instance has no group for this id.
        assertTrue(TuyaHomeSdk.getDataInstance().getGroupBean(groupId) == null);
    }

    /**
     * Alternating key, value pairs; keys must be Strings, and an odd count runs past the array's
     * end.
     */
    private static java.util.Map<String, Object> fields(Object... pairs) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void zigbeeGroupWithAnOfflinePlugShowsTheResultPage() {
        Activity shell = userWithHome("zigbee@example.com", null, null, "Living room");
        // Both plugs name gw1 as their meshId; Plug B is activated offline.
        PairingCloud.get().activate(currentHomeId(), "wg_zigbee", "gw1", fields("cadv", "1.0.2"));
        PairingCloud.get().activate(currentHomeId(), "zig_plug", "s1", fields("meshId", "gw1", "name", "Plug A"));
        PairingCloud.get().activate(currentHomeId(), "zig_plug", "s2", fields("meshId", "gw1", "name", "Plug B", "isOnline", false));
        pull(shell);
        row(shell, "Plug A").findViewById(R.id.cv_dev_item).performClick();
        menu(morePage(next(RNPanelActivity.class)), R.id.lv_panel_more, "Create group");
        GroupDeviceListActivity choose = next(GroupDeviceListActivity.class);
        android.widget.ListView sensors = choose.findViewById(R.id.lv_panel_list);
        // Same pattern as the light group: it picks the entry that is not already checked.
        sensors.performItemClick(null, sensors.isItemChecked(0) ? 1 : 0, 0);
        click(choose, R.id.btn_group_confirm);
        // Confirms the dialog without typing a name.
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        AddGroupDeviceResultActivity result = next(AddGroupDeviceResultActivity.class);
        android.widget.ListView failed = result.findViewById(R.id.lv_panel_list);
        // Wrapping both sides in lists only compares the first result entry with the expected
        // text.
        assertEquals(Collections.singletonList("Not added: Plug B"), Collections.singletonList(failed.getAdapter().getItem(0)));
    }

    /** The air conditioner module's answer to one call without arguments but its callback. */
    private static Object ac(RNPanelActivity panel, String method, Object... args) {
        // ac appends a fresh Answers after the given arguments and returns the first value of the
        // first answer; if the module does not answer before returning, get(0) throws.
        Answers answer = new Answers();
        // copyOf adds one empty slot at the end, which the callback fills.
        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
        all[args.length] = answer;
        js(panel).callNativeMethod("KKACZipManagerV2", method, all);
        return answer.calls.get(0)[0];
    }

    @Test
    public void irAirConditionerLoadsItsRemoteAndComputesStateAndCodes() {
        RNPanelActivity panel = socketPanel(userWith("ac@example.com", "ir_ac", "ac1"));
        Answers none = new Answers();
        // getIRDataById takes the query, a success callback and a failure callback; rid 9999 is
        // expected to reach the failure one.
        js(panel).callNativeMethod("KKACZipManagerV2", "getIRDataById", fields("deviceType", 5, "rid", "9999"), new Answers(), none);
        Answers loaded = new Answers();
        js(panel).callNativeMethod("KKACZipManagerV2", "getIRDataById", fields("deviceType", 5, "rid", "7312"), loaded, new Answers());
        settle();
        assertEquals(1, none.calls.size());
        // A known rid is answered on the success callback with the rid as a number.
        assertEquals(7312, ((ReadableMap) loaded.calls.get(0)[0]).getInt("rid"));

        // changePowerState takes no callback; the state read later shows power on.
        js(panel).callNativeMethod("KKACZipManagerV2", "changePowerState");
        assertEquals(true, ac(panel, "changeACTargetModel", fields("model", 1)));
        assertEquals(true, ac(panel, "setTargetTemp", fields("temp", 22)));
        // 40 degrees is refused, so the target stays at 22.
        assertEquals(false, ac(panel, "setTargetTemp", fields("temp", 40)));
        Map<String, Object> state = ((ReadableMap) ac(panel, "getACStateV2InMap")).toHashMap();
        assertEquals(true, state.get("power"));
        assertEquals(22, state.get("temp"));
        // The expected code for this state is fixed; increaseTmp below must change it to the next
        // expected value.
        assertEquals("A1000106000000A8", state.get("irCode"));
        assertEquals(true, ac(panel, "increaseTmp"));
        Map<String, Object> warmer = ((ReadableMap) ac(panel, "getACStateV2InMap")).toHashMap();
        assertEquals("A1000107000000A9", warmer.get("irCode"));
        assertTrue(((String) warmer.get("keyCode")).startsWith("26A15E"));
    }

    @Test
    public void syncControlJoinsTwoSocketsInAGroup() {
        Activity shell = userWithSocket("sync@example.com");
        // A second socket gives sync control a device to join.
        PairingCloud.get().activate(currentHomeId(), "cz_socket", "sock2", fields("name", "Hall socket"));
        pull(shell);
        PanelMoreActivity more = morePage(socketPanel(shell));
        menu(more, R.id.lv_panel_more, "Synchronous control");
        DevSyncControlActivity sync = next(DevSyncControlActivity.class);
        android.widget.ListView list = sync.findViewById(R.id.lv_panel_list);
        // Picks the only other socket, and tapping menu_title saves the choice and closes the
        // page.
        list.performItemClick(null, 0, 0);
        click(sync, R.id.menu_title);
        settle();
        assertTrue(sync.isFinishing());
        menu(more, R.id.lv_panel_more, "Synchronous control");
        list = next(DevSyncControlActivity.class).findViewById(R.id.lv_panel_list);
        // The reopened page lists the joined devices as one comma-separated entry.
        assertEquals("Hall socket, Socket (Wi-Fi)", list.getAdapter().getItem(0));
    }

    /** The socket holds the Alexa service's attribute bit, not Google's: its settings list Alexa, whose page opens. */
    @Test
    public void thirdPartyServiceOfTheSocketOpensItsPageInTheWebContainer() {
        PanelMoreActivity more = morePage(socketPanel(userWithSocket("alexa@example.com")));
        // settle lets the page add its third-party service entries, so the last entry is the one
        // checked.
        settle();
        android.widget.ListView list = more.findViewById(R.id.lv_panel_more);
        Object last = list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("Works with Amazon Alexa", ((com.tuyasmart.stencil.bean.MenuBean) last).getData().getTitle());
        menu(more, R.id.lv_panel_more, "Works with Amazon Alexa");
        // The web container receives its address in the Uri extra.
        String url = next(com.tuya.smart.jsbridge.base.webview.WebViewActivity.class).getIntent().getStringExtra("Uri");
        assertTrue(url, url.startsWith("https://smartapp.tuya.com/third/alexa?clientId="));
    }

    @Test
    public void timerIsAddedEditedSwitchedOffAndDeleted() {
        RNPanelActivity panel = socketPanel(userWithSocket("timer@example.com"));
        // gotoDeviceAlarm is given the dp id whose timers the page manages.
        js(panel).callNativeMethod("TYRCTPanelManager", "gotoDeviceAlarm", "1");
        AlarmActivity timers = next(AlarmActivity.class);
        click(timers, R.id.btn_alarm_add);
        AlarmSettingActivity set = next(AlarmSettingActivity.class);
        ((android.widget.TimePicker) set.findViewById(R.id.tp_alarm)).setHour(7);
        ((android.widget.TimePicker) set.findViewById(R.id.tp_alarm)).setMinute(30);
        click(set, R.id.tv_alarm_repeat);
        AlarmOptionActivity days = next(AlarmOptionActivity.class);
        android.widget.ListView dayList = days.findViewById(R.id.lv_panel_list);
        // Passing position 1 with its view toggles one day, which shows as the 1 in the loops
        // string 0100000.
        dayList.performItemClick(dayList.getAdapter().getView(1, null, dayList), 1, 1);
        click(days, R.id.btn_group_confirm);
        // Hands the day page's result back to the setting page by hand, as Robolectric does not.
        shadowOf(set).receiveResult(days.getIntent(), shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        click(set, R.id.btn_alarm_save);
        settle();
        android.widget.ListView rows = timers.findViewById(R.id.lv_alarm);
        AlarmTimerBean timer = (AlarmTimerBean) rows.getAdapter().getItem(0);
        // Time, loops and the dp value the timer sets, joined with spaces.
        assertEquals("07:30 0100000 {\"1\":true}", timer.getTime() + " " + timer.getLoops() + " " + timer.getValue());

        rows.performItemClick(null, 0, 0);
        AlarmSettingActivity edit = next(AlarmSettingActivity.class);
        ((android.widget.TimePicker) edit.findViewById(R.id.tp_alarm)).setHour(8);
        click(edit, R.id.btn_alarm_save);
        settle();
        // The row's switch is built through the adapter and clicked; status 0 afterwards means the
        // timer is off.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.sw_alarm).performClick();
        settle();
        timer = (AlarmTimerBean) rows.getAdapter().getItem(0);
        assertEquals("08:30 0", timer.getTime() + " " + timer.getStatus());
        // A long click opens a dialog whose first item deletes the timer.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        shadowOf(dialog()).clickOnItem(0);
        settle();
        assertEquals(0, rows.getAdapter().getCount());
    }
}
