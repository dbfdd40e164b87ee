/*
 * Drives Bluetooth mesh features through the app's screens against the simulated clouds.
 * madeGroupPanel builds two mesh lights, groups them from the first light's settings and opens the
 * group's panel. switchTo then sends a switch data point through the panel's JS bridge and reads
 * both lights back. The other tests cover editing a group's members, stopping a group change when
 * the home is switched, SIG mesh grouping with one silent light, mesh firmware upgrades that
 * succeed or fail, and the order of frames a device asking for a newer OTA version receives. Time
 * is moved on with settle, waitSeconds and idle, plus short real sleeps where work runs on its own
 * thread.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The rest of Bluetooth and mesh: the cloud mesh groups' panels, the SIG-mesh group list, the mesh housekeeping, the
 * mesh firmware transfer and the link layer's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshRestTest {

    /**
     * Both lights follow the group at first ("true true"). After row 1 of the group's devices is
     * tapped and the group saved, switching off turns light1 off while light2 stays on, giving
     * "false true".
     */
    @Test
    public void aBleMeshGroupSwitchesItsLightsAndALightTakenOutOnItsReopenedPageNoLongerFollows() {
        RNPanelActivity panel = madeGroupPanel("meshgroup@example.com", "mesh_light", false, "Group 1");
        // The presenter's type shows that the group row opened the Bluetooth mesh group panel, not
        // a plain device panel.
        assertTrue(panel.getPresenter() instanceof unnamed.BlueMeshGroupPanelPresenter);
        assertEquals("true true", switchTo(panel, true));
        PanelTest.menu(PanelTest.morePage(panel), R.id.lv_panel_more, "Edit group devices");
        MeshGroupListActivity page = next(MeshGroupListActivity.class);
        settle();
        android.widget.ListView members = page.findViewById(R.id.lv_mesh_group_devices);
        assertEquals(2, members.getAdapter().getCount());
        members.performItemClick(null, 1, 1);
        AppDriver.click(page, R.id.btn_mesh_group_save);
        // waitSeconds(2) gives the saved change simulated time to reach the lights before the next
        // switch.
        AppDriver.waitSeconds(2);
        assertEquals("false true", switchTo(panel, false));
    }

    /**
     * In the SIG mesh version, the edit page starts with both lights checked. Unchecking row 1 and
     * confirming leaves light2 out, so switching off again gives "false true".
     */
    @Test
    public void aSigMeshGroupSwitchesItsLightsAndALightTakenOutInEditGroupDevicesNoLongerFollows() {
        RNPanelActivity panel = madeGroupPanel("siggroup@example.com", "sigmesh_light", true, "Group 1");
        assertTrue(panel.getPresenter() instanceof unnamed.SigMeshGroupPanelPresenter);
        assertEquals("true true", switchTo(panel, true));
        PanelTest.menu(PanelTest.morePage(panel), R.id.lv_panel_more, "Edit group devices");
        GroupDeviceListActivity edit = next(GroupDeviceListActivity.class);
        android.widget.ListView lights = edit.findViewById(R.id.lv_panel_list);
        assertEquals(2, lights.getCheckedItemCount());
        lights.performItemClick(null, 1, 1);
        AppDriver.click(edit, R.id.btn_group_confirm);
        settle();
        assertEquals("false true", switchTo(panel, false));
    }

    /** The page's list row with this name is tapped. */
    private static void tap(Activity page, int listId, String name) {
        android.widget.ListView list = page.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** One manager a process, a new app each test: it takes this app's family service. */
    private static void freshMeshGlobalManager() throws Exception {
        java.lang.reflect.Field holder = Class.forName("unnamed.MeshGlobalManager$SingletonHolder").getDeclaredField("instance");
        holder.setAccessible(true);
        holder.set(null, new unnamed.MeshGlobalManager());
    }

    @Test
    public void switchingTheHomeStopsTheMeshGroupChangeOfTheHomeLeft() throws Exception {
        // This has to run before the user and home are made, so that the manager serving this
        // test's family service is the fresh one.
        freshMeshGlobalManager();
        Activity shell = userWithHome("meshglobal@example.com", null, null, "Living room");
        MeshTest.meshLights("mesh_light", false);
        pull(shell);
        AppDriver.rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        PanelTest.menu(PanelTest.morePage(next(RNPanelActivity.class)), R.id.lv_panel_more, "Create group");
        MeshGroupListActivity page = next(MeshGroupListActivity.class);
        settle();
        // Both lights carry the same label, and tapping it twice puts both into the group's
        // devices, as MeshTest checks.
        tap(page, R.id.lv_mesh_group_candidates, "Light (Bluetooth mesh)");
        tap(page, R.id.lv_mesh_group_candidates, "Light (Bluetooth mesh)");
        // The current home is noted and a second home is made, then the first home is made current
        // again so the group is saved there.
        long first = currentHomeId();
        long other = AppDriver.createHome("Town flat", "", Arrays.asList("Hall"));
        AppDriver.makeCurrentHome(first, "Sea house");
        // The manager's private stops list is read by reflection, and its size before saving is
        // the baseline.
        java.util.List<?> running = org.robolectric.util.ReflectionHelpers.getField(unnamed.MeshGroupManager.getInstance(), "stops");
        int before = running.size();
        AppDriver.click(page, R.id.btn_mesh_group_save);
        // Main-looper tasks are run one at a time until saving adds an entry to stops, so the home
        // switch below lands while the group change is still in progress.
        while (running.size() == before) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // Switching to the other home stops the change. Per the assertion, exactly one light ends
        // with group 8001, and either light may be the one.
        AppDriver.families().shiftCurrentFamily(other, "Town flat");
        settle();
        // the light asked first joined, the other was not asked
        String groups = FamilyCloud.get().deviceJson("light1").get("localGroups") + " "
                + FamilyCloud.get().deviceJson("light2").get("localGroups");
        assertTrue(groups, groups.equals("[\"8001\"] null") || groups.equals("null [\"8001\"]"));
    }

    @Test
    public void aSigMeshGroupIsMadeOnTheNextGroupAddressWithTheLightsThatAnswer() {
        // light2 is silenced before the group is saved, so only light1 answers.
        Activity shell = userWithHome("siglist@example.com", null, null, "Living room");
        MeshTest.meshLights("sigmesh_light", true);
        BleCloud.get().silence("light2");
        pull(shell);
        AppDriver.rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        PanelTest.menu(PanelTest.morePage(next(RNPanelActivity.class)), R.id.lv_panel_more, "Create group");
        SigMeshGroupListActivity page = next(SigMeshGroupListActivity.class);
        tap(page, R.id.lv_mesh_group_candidates, "Light (SIG mesh)");
        tap(page, R.id.lv_mesh_group_candidates, "Light (SIG mesh)");
        AppDriver.click(page, R.id.btn_mesh_group_save);
        settle();

        // The partial-failure dialog title shows. The group, with local id c001, holds only
        // light1, and only light1's cloud record lists c001.
        assertEquals(page.getString(R.string.ty_mesh_ble_group_list_failure),
                shadowOf(AppDriver.dialog()).getTitle().toString());
        com.tuya.smart.sdk.bean.GroupBean group = TuyaHomeSdk.getDataInstance().getHomeBean(currentHomeId()).getGroupList().get(0);
        assertEquals("Group 1 c001 [light1]", group.getName() + " " + group.getLocalId() + " " + group.getDevIds());
        assertEquals("[\"c001\"]", String.valueOf(FamilyCloud.get().deviceJson("light1").getJSONArray("localGroups")));
    }

    /** The home's two mesh lights grouped from the first one's settings; the group's row on the Home tab opens its panel. */
    static RNPanelActivity madeGroupPanel(String account, String productId, boolean sig, String group) {
        // This needs a fresh account per caller, since userWithHome registers it and makes its
        // home current.
        Activity shell = userWithHome(account, null, null, "Living room");
        MeshTest.meshLights(productId, sig);
        pull(shell);
        AppDriver.rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        PanelTest.menu(PanelTest.morePage(next(RNPanelActivity.class)), R.id.lv_panel_more, "Create group");
        // The unchecked cast lets one variable hold either group page; with sig the page is
        // SigMeshGroupListActivity.
        MeshGroupListActivity page = next((Class<MeshGroupListActivity>) (sig ? SigMeshGroupListActivity.class : MeshGroupListActivity.class));
        settle();
        android.widget.ListView lights = page.findViewById(R.id.lv_mesh_group_candidates);
        // Row 0 is clicked twice, just as the label is tapped twice elsewhere, to put both lights
        // into the group.
        lights.performItemClick(null, 0, 0);
        lights.performItemClick(null, 0, 0);
        AppDriver.click(page, R.id.btn_mesh_group_save);
        AppDriver.waitSeconds(2);
        // The Home tab is pulled again so the new group's row exists before PanelTest.row looks it
        // up by name.
        pull(shell);
        PanelTest.row(shell, group).findViewById(R.id.cv_dev_item).performClick();
        return next(RNPanelActivity.class);
    }

    /** The group panel switches the lights on or off; the two lights' switches after it. */
    static String switchTo(RNPanelActivity panel, boolean on) {
        // This calls putDpData as the panel's JavaScript would, with data point 1 set to on, and
        // the two Answers objects serve as the bridge's callbacks. After settle, the result is
        // light1's and light2's data point 1 joined by a space, for example "true true".
        PanelTest.js(panel).callNativeMethod("TYRCTPanelManager", "putDpData", Collections.singletonMap("1", on),
                new PanelTest.Answers(), new PanelTest.Answers());
        settle();
        return TuyaHomeSdk.getDataInstance().getDeviceBean("light1").getDps().get("1") + " "
                + TuyaHomeSdk.getDataInstance().getDeviceBean("light2").getDps().get("1");
    }

    /** A mesh light heard over the mesh, a newer firmware in the cloud; its settings page checks it, the user agrees. */
    private static PanelMoreActivity meshLightUpgrading(String account, boolean broken) throws InterruptedException {
        Activity shell = userWithHome(account, null, null, "Living room");
        // Only one node, light1, is activated here, and isLocalOnline is set on it.
        Map<String, Object> node = new HashMap<>();
        node.put("meshId", BleCloud.get().createMesh(currentHomeId(), "tymesh1", false).getString("meshId"));
        node.put("nodeId", "0001");
        node.put("bleType", "mesh");
        node.put("isLocalOnline", true);
        PairingCloud.get().activate(currentHomeId(), "mesh_light", "light1", node);
        BleCloud.get().publishBleFirmware("mesh_light", "1.1.0", "Faster", 64, false);
        pull(shell);
        AppDriver.rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        PanelMoreActivity more = PanelTest.morePage(next(RNPanelActivity.class));
        PanelTest.menu(more, R.id.lv_panel_more, more.getString(R.string.check_update));
        // The positive button of the update check's dialog is the user agreeing to upgrade.
        AppDriver.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // With broken, light1 is silenced only after the user agrees, so the transfer starts and
        // then the node stops answering.
        if (broken) {
            BleCloud.get().silence("light1");
        }
        // Fifty 20 ms real sleeps, with idle() between them, give about one second for the
        // download thread and the work it posts to the main looper.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20); // the download runs on a thread of its own
            AppDriver.idle();
        }
        // waitSeconds(9) then runs the rest of the upgrade in simulated time before the caller
        // checks the dialogs.
        AppDriver.waitSeconds(9);
        return more;
    }

    @Test
    public void aMeshLightTakesTheFirmwareOverTheMeshAndComesBackWithTheNewVersion() throws InterruptedException {
        PanelMoreActivity more = meshLightUpgrading("meshota@example.com", false);
        // Success shows as the dialog message, and the cached software version becomes 1.1.0.
        assertEquals(more.getString(R.string.upgrade_success), shadowOf(AppDriver.dialog()).getMessage().toString());
        assertEquals("1.1.0", TuyaHomeSdk.getDataInstance().getDeviceBean("light1").getVerSw());
    }

    @Test
    public void aMeshFirmwareTransferToANodeThatStopsAnsweringFails() throws InterruptedException {
        PanelMoreActivity more = meshLightUpgrading("meshotafail@example.com", true);
        // The failure text is read from the first child of the latest dialog's content view. The
        // version stays null because none was set when light1 was activated.
        android.view.ViewGroup progress = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals(more.getString(R.string.panels_upgrade_failure),
                ((android.widget.TextView) ((android.view.ViewGroup) progress.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(null, TuyaHomeSdk.getDataInstance().getDeviceBean("light1").getVerSw());
    }

    /** The link layer's rules on a firmware upgrade: the OTA version the device asks for, the frames' order, the reconnect. */
    @Test
    public void aDeviceAskingForOta2TakesTheFileInOrderInBlocksOfItsMaximumAndIsReconnectedTenSecondsLater() throws Exception {
        // plugWithNewerFirmware sets up a paired plug, and its cloud record is then given otaVer
        // 3.
        BluetoothTest.plugWithNewerFirmware();
        com.alibaba.fastjson.JSONObject plug = BleCloud.get().pairedDevices().get(0);
        plug.put("otaVer", 3);
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            AppDriver.idle();
        }
        // heard holds the frame codes the device received. The check starts at the first "12" and
        // drops the closing bracket, so "[...,12,13,11,16,16,16,15]" becomes
        // "12,13,11,16,16,16,15".
        String heard = plug.getJSONArray("heard").toJSONString();
        assertEquals("12,13,11,16,16,16,15", heard.substring(heard.indexOf("12"), heard.length() - 1));
        // The version is still 1.0.0 after 9 seconds and reads 1.1.0 after 3 more, which places
        // the reconnect between those two points.
        AppDriver.waitSeconds(9);
        assertEquals("1.0.0", AppDriver.homeDevices().get(0).getVerSw());
        AppDriver.waitSeconds(3);
        assertEquals("1.1.0", AppDriver.homeDevices().get(0).getVerSw());
    }
}
