/*
 * Runs the app's Bluetooth flows end to end under Robolectric. Each test creates a user with a
 * home through AppDriver, readies the shadowed phone with phone(), places simulated devices nearby
 * through BleCloud, opens pages by route or by click, and asserts on dialogs, list rows, the
 * panel's JS-bridge calls and the cloud's device records. The helpers chain together: scanPage
 * opens the scan page and waits in found, tap picks a row, next fetches the started pairing page,
 * and back delivers that page's result to the scan page. Scan results and firmware downloads run
 * on threads of their own, so found and transfer sleep and idle in a loop. The scanner, the thread
 * name and the default time zone are process-wide, so they are reset before or after every test.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.homeDevices;
import static com.tuya.smart.AppDriver.names;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.rows;
import static com.tuya.smart.AppDriver.type;
import static com.tuya.smart.AppDriver.waitSeconds;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;
import java.util.HashMap;
import java.util.Map;
import com.tuya.smart.bleconfig.activity.BleScanActivity;
import com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;
import android.content.DialogInterface;
import android.view.View;
import org.robolectric.Robolectric;
import com.tuya.smart.bleconfig.activity.BleSingleConfigActivity;
import com.tuya.smart.bleconfig.activity.BleWifiConfigActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import org.robolectric.shadows.ShadowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BleScanner;
import unnamed.BluetoothUtils;
import unnamed.UrlRouter;

/**
 * Bluetooth and mesh: the BLE scan page, Bluetooth pairing, mesh devices.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /** The scanner is one for the process, as on a phone: an earlier test's scan must not be running. */
    private static final String MAIN = Thread.currentThread().getName();

    /**
     * plugWithNewerFirmware renames the test thread to "main". Putting back the name captured when
     * the class loaded keeps that rename from carrying into the next test run on the same thread.
     */
    @org.junit.After
    public void mainThreadName() {
        Thread.currentThread().setName(MAIN);
    }

    /**
     * This runs before each test, not after it, so a test that fails mid-scan still leaves the
     * next one a stopped scanner.
     */
    @Before
    public void stopScanner() {
        BleScanner.getInstance().stopScan();
    }

    /**
     * Captured once, when the class loads, before any test changes it. The time-stamped report
     * test sets Asia/Kolkata, and restoreZone puts this value back after every test.
     */
    private static final java.util.TimeZone PHONE_ZONE = java.util.TimeZone.getDefault();

    @org.junit.After
    public void restoreZone() {
        java.util.TimeZone.setDefault(PHONE_ZONE);
    }

    /** The phone with Bluetooth on (or off), location allowed and switched on. */
    private static void phone(boolean bluetoothOn) {
        // All four Bluetooth and location permissions are granted together on the Robolectric
        // application. No test here exercises a refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        bluetooth(bluetoothOn);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Declares the BLE system feature on the shadow package manager. Without it,
        // hasSystemFeature(FEATURE_BLUETOOTH_LE) reports false.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    /** Switches Bluetooth (the app keeps the adapter of the process it first saw: it is switched as well). */
    private static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        shadowOf(BluetoothUtils.getDefaultAdapter()).setEnabled(on);
    }

    /** Lets the scan report what it heard (its results are handled on a thread of their own). */
    private static List<String> found(Activity page, int count) throws InterruptedException {
        ListView list = page.findViewById(R.id.ble_scan_list);
        // Polls at most 50 times, sleeping 20 ms and idling each round, so it waits about one
        // second and stops early once the list holds count rows. If fewer rows arrive it returns
        // what it has instead of failing, so the caller's assertion message shows the actual
        // names.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < count; i++) {
            Thread.sleep(20);
            idle();
        }
        List<String> names = new ArrayList<>();
        // Each item is turned into text with String.valueOf, so the names compared later are
        // whatever the adapter's items print as.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    @Test
    public void scanPageFindsTheBluetoothDevicesNearbyAndPromptsWhenBluetoothGoesOff() throws InterruptedException {
        Activity shell = userWithHome("ble@example.com", null, null, "Living room");
        phone(true);
        BleCloud.get().addNearbyBleDevice("ble_plug");
        BleCloud.get().addNearbyBleDevice("mesh_light");
        UrlRouter.open(shell, "bleScan");
        BleScanActivity page = next(BleScanActivity.class);
        // Waits for two rows, one for each device placed nearby. The product ids ble_plug and
        // mesh_light appear as the display names checked next.
        List<String> names = found(page, 2);
        assertTrue(names.toString(), names.contains("Plug (Bluetooth)") && names.contains("Light (Bluetooth mesh)"));

        bluetooth(false);
        // EXTRA_STATE 10 is BluetoothAdapter.STATE_OFF. The broadcast is sent by hand after the
        // shadow adapters are switched off, so the page's receiver sees the change.
        page.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 10));
        idle();
        // The message of the latest dialog is compared with the app's own string resource, not
        // with a literal text.
        assertEquals(page.getString(R.string.bleconfig_ble_not_open),
                shadowOf(dialog()).getMessage().toString());
    }

    /** The BLE scan page opened by its route, with the devices it found. */
    private static BleScanActivity scanPage(Activity from, int count) throws InterruptedException {
        UrlRouter.open(from, "bleScan");
        BleScanActivity page = next(BleScanActivity.class);
        // Waits for count rows but drops the names it gets back. Callers that need positions call
        // found again.
        found(page, count);
        return page;
    }

    /** Taps the found device on the scan page. */
    private static void tap(BleScanActivity page, int position) {
        ListView list = page.findViewById(R.id.ble_scan_list);
        // getChildAt counts from the first visible row, so this only works while the list is shown
        // from its top. The position is also passed as the item id.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Hands the finished pairing page's result back to the scan page that opened it. */
    private static void back(Activity pairing, BleScanActivity page) {
        // The pairing page must already have called finish, so its result code and result intent
        // are the final ones.
        assertTrue(pairing.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // Taking the scan page's next recorded startActivityForResult lets receiveResult match the
        // request intent and use its request code, as if the pairing page had returned normally.
        shadowOf(page).receiveResult(started.intent, shadowOf(pairing).getResultCode(), shadowOf(pairing).getResultIntent());
        idle();
    }

    @Test
    public void singleBleDeviceIsPairedAndShowsOnTheHomeTab() throws InterruptedException {
        Activity shell = userWithHome("ble@example.com", null, null, "Living room");
        phone(true);
        BleCloud.get().addNearbyBleDevice("ble_plug");
        BleScanActivity page = scanPage(shell, 1);
        tap(page, 0);
        BleSingleConfigActivity pairing = next(BleSingleConfigActivity.class);
        // Three simulated seconds let the pairing run before back requires the pairing page to be
        // finishing.
        waitSeconds(3);
        back(pairing, page);
        assertEquals("Plug (Bluetooth) was added.", shadowOf(dialog()).getMessage().toString());
        pull(shell);
        assertEquals(Collections.singletonList("Plug (Bluetooth)"), names(shell));

        rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        RNPanelActivity panel = next(RNPanelActivity.class);
        // Sends putDpData for dp "1" = true through the panel's JS bridge, as the React page
        // would. As the mesh test shows, the first Answers collects the success callback.
        PanelTest.js(panel).callNativeMethod("TYRCTPanelManager", "putDpData", Collections.singletonMap("1", true),
                new PanelTest.Answers(), new PanelTest.Answers());
        settle();
        assertEquals(true, homeDevices().get(0).getDps().get("1"));
        // This is the panel's most recent JS call. Its element 2 holds the event arguments, with
        // the event name first.
        Object[] report = PanelTest.js(panel).getJsCalls().get(PanelTest.js(panel).getJsCalls().size() - 1);
        assertEquals("dpDataChange", ((Object[]) report[2])[0]);
    }

    /** The values the panel sent its page for the event, in order. */
    private static List<Object> emitted(RNPanelActivity panel, String event) {
        // Walks every recorded JS call in order and keeps argument 1 of each call whose argument 0
        // is the event. For example, deviceOnline sent true and then false gives [true, false].
        List<Object> values = new ArrayList<>();
        for (Object[] call : PanelTest.js(panel).getJsCalls()) {
            if (event.equals(((Object[]) call[2])[0])) {
                values.add(((Object[]) call[2])[1]);
            }
        }
        return values;
    }

    @Test
    public void bleDeviceWhoseLinkIsDownConnectsFromItsPanelAndGoesOfflineOutOfRange() throws Exception {
        Activity shell = userWithHome("ble@example.com", null, null, "Living room");
        phone(true);
        BleCloud.get().addNearbyBleDevice("ble_plug");
        tap(scanPage(shell, 1), 0);
        next(BleSingleConfigActivity.class);
        waitSeconds(3);
        // the app starts again: the links of the earlier run are gone
        for (java.lang.reflect.Field field : new java.lang.reflect.Field[]{
                unnamed.BleConnectManager.class.getDeclaredField("instance"),
                unnamed.BluetoothClientHolder.class.getDeclaredField("mInstance")}) {
            // Both fields are static, so set(null, null) needs no instance. Clearing them means
            // the AppShellActivity built below has to open a new link itself.
            field.setAccessible(true);
            field.set(null, null);
        }
        // setup() runs create, start and resume. settle() then lets the Home tab load the paired
        // plug before row 0 is clicked.
        AppShellActivity restarted = Robolectric.buildActivity(AppShellActivity.class).setup().get();
        settle();
        rows(restarted).get(0).findViewById(R.id.cv_dev_item).performClick();
        RNPanelActivity panel = next(RNPanelActivity.class);
        waitSeconds(3);
        // The list must be exactly [true]: one online report and no offline report, before any
        // command is sent.
        assertEquals(Collections.singletonList(true), emitted(panel, "deviceOnline"));
        PanelTest.js(panel).callNativeMethod("TYRCTPanelManager", "putDpData", Collections.singletonMap("1", true),
                new PanelTest.Answers(), new PanelTest.Answers());
        settle();
        // Two dpDataChange values are expected in emission order: dp 1 false before the command,
        // then true after it.
        assertEquals("[{dps={1=false}}, {dps={1=true}}]", emitted(panel, "dpDataChange").toString());

        // After powerOff and two simulated seconds, only the last deviceOnline value is checked.
        // The earlier true values stay in the list.
        BleCloud.get().powerOff(homeDevices().get(0).getDevId());
        waitSeconds(2);
        List<Object> online = emitted(panel, "deviceOnline");
        assertEquals(false, online.get(online.size() - 1));
    }

    /** The BLE + Wi-Fi page of the found device with the Wi-Fi entered. */
    private static BleWifiConfigActivity wifiPairing(String password) throws InterruptedException {
        // The Wi-Fi name and password given to userWithHome match what is typed below. Callers
        // change only the typed password, so "wrong-pass" is the failure case.
        Activity shell = userWithHome("ble@example.com", "HomeWiFi", "wifi-pass1", "Living room");
        phone(true);
        BleCloud.get().addNearbyBleDevice("blewifi_plug");
        BleScanActivity page = scanPage(shell, 1);
        tap(page, 0);
        BleWifiConfigActivity pairing = next(BleWifiConfigActivity.class);
        type(pairing, R.id.et_wifi_ssid, "HomeWiFi");
        type(pairing, R.id.et_wifi_password, password);
        click(pairing, R.id.btn_wifi_confirm);
        // Four simulated seconds cover the whole pairing before callers look for the success view
        // or the failure dialog.
        waitSeconds(4);
        return pairing;
    }

    @Test
    public void bleWifiDeviceJoinsTheWifiAndTheHome() throws InterruptedException {
        BleWifiConfigActivity pairing = wifiPairing("wifi-pass1");
        assertEquals("Plug (Bluetooth + Wi-Fi)", AppDriver.text(pairing, R.id.tv_ble_success_name));
        click(pairing, R.id.btn_ble_success_done);
        assertTrue(pairing.isFinishing());
        // Exactly one device must be in the home, carrying the product id of the device that was
        // placed nearby.
        List<DeviceBean> devices = homeDevices();
        assertEquals(1, devices.size());
        assertEquals("blewifi_plug", devices.get(0).getProductId());
    }

    @Test
    public void bleWifiDeviceWithAWrongWifiPasswordFails() throws InterruptedException {
        BleWifiConfigActivity pairing = wifiPairing("wrong-pass");
        // Besides the failure title, the home must stay empty: a failed pairing adds no device.
        assertEquals(pairing.getString(R.string.config_failure_title), shadowOf(dialog()).getTitle().toString());
        assertTrue(homeDevices().isEmpty());
    }

    @Test
    public void addDevicePageMeshHeaderFindsTheMeshLightsOnceBluetoothIsOnAndOpensTheScanPage() {
        userWithHome("mesh@example.com", null, null, "Living room");
        // Bluetooth starts off, so the mesh scan button first has to ask for it to be enabled.
        phone(false);
        BleCloud.get().addNearbyBleDevice("mesh_light");
        // The shell is built here, after Bluetooth is switched off and the light is placed,
        // instead of reusing the activity that userWithHome returns.
        AppShellActivity shell = Robolectric.buildActivity(AppShellActivity.class).setup().get();
        idle();
        click(shell, R.id.btn_home_add_device);
        ConfigAllDMSActivity hub = next(ConfigAllDMSActivity.class);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.rl_mesh_scanned).getVisibility());

        click(hub, R.id.btn_mesh_scan);
        // Robolectric only records the ACTION_REQUEST_ENABLE activity, so the test turns the
        // adapters on itself and sends STATE_ON (12).
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(hub).getNextStartedActivity().getAction());
        bluetooth(true);
        hub.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 12));
        // Eleven simulated seconds let the mesh scan finish and show its discovery prompt.
        // Confirming that prompt must open the scan page.
        waitSeconds(11);
        assertEquals(hub.getString(R.string.ty_mesh_ble_discover_device), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(BleScanActivity.class);
    }

    /** Pairs the found mesh light of the scan page (tapped at the position) on the mesh pairing page. */
    private static void pairMesh(BleScanActivity page, int position) {
        tap(page, position);
        AddMeshDeviceActivity mesh = next(AddMeshDeviceActivity.class);
        // Simulated seconds between steps: 3 before Done is pressed, and 6 before back requires
        // the page to be finishing.
        waitSeconds(3);
        click(mesh, R.id.btn_mesh_add_done);
        waitSeconds(6);
        back(mesh, page);
    }

    @Test
    public void bleMeshAndSigMeshLightsAndAMeshGatewayJoinTheHomesMeshes() throws InterruptedException {
        Activity shell = userWithHome("mesh@example.com", "HomeWiFi", "wifi-pass1", "Living room");
        phone(true);
        BleCloud.get().addNearbyBleDevice("mesh_light");
        BleCloud.get().addNearbyBleDevice("sigmesh_light");
        BleCloud.get().addNearbyBleDevice("mesh_gw");
        BleScanActivity page = scanPage(shell, 3);
        // Positions are looked up by name each time the list is read. The counts 3, 2 and 1 are
        // only the number of rows waited for. A name that is missing gives -1, which makes tap
        // fail.
        pairMesh(page, found(page, 2).indexOf("Light (Bluetooth mesh)"));
        pairMesh(page, found(page, 1).indexOf("Light (SIG mesh)"));

        tap(page, found(page, 1).indexOf("Mesh Gateway"));
        AddMeshDeviceActivity gateway = next(AddMeshDeviceActivity.class);
        // Unlike the lights, the gateway needs Wi-Fi details confirmed before Done is pressed.
        type(gateway, R.id.et_wifi_ssid, "HomeWiFi");
        type(gateway, R.id.et_wifi_password, "wifi-pass1");
        click(gateway, R.id.btn_wifi_confirm);
        waitSeconds(5);
        click(gateway, R.id.btn_mesh_add_done);
        waitSeconds(6);
        assertTrue(gateway.isFinishing());

        List<String> kinds = new ArrayList<>();
        for (DeviceBean device : homeDevices()) {
            // Each device becomes "name bleType nodeId". Sorting makes the comparison independent
            // of the order the home lists them in. The two lights are both node 0001, and the
            // gateway is 0002.
            kinds.add(device.getName() + " " + device.getBleType() + " " + device.getNodeId());
        }
        Collections.sort(kinds);
        assertEquals("[Light (Bluetooth mesh) mesh 0001, Light (SIG mesh) sigmesh 0001, Mesh Gateway meshgw 0002]",
                kinds.toString());
    }

    /** A mesh light paired into a new mesh of the kind ("mesh" or "sigmesh") of the current home, node 0001. */
    private static void meshLight(String devId, String productId, String kind) {
        Map<String, Object> node = new HashMap<>();
        // createMesh's third argument is true only for "sigmesh", so any other kind gets a plain
        // mesh. Each call creates a new mesh, which lets both lights be node 0001.
        node.put("meshId", BleCloud.get().createMesh(currentHomeId(), "tymesh1", kind.equals("sigmesh")).getString("meshId"));
        node.put("nodeId", "0001");
        node.put("bleType", kind);
        PairingCloud.get().activate(currentHomeId(), productId, devId, node);
    }

    @Test
    public void meshLightsPanelsSwitchThemOverTheMeshAndHearTheirReports() {
        Activity shell = userWithHome("mesh@example.com", null, null, "Living room");
        meshLight("light1", "mesh_light", "mesh");
        meshLight("light2", "sigmesh_light", "sigmesh");
        pull(shell);
        // The loop covers two rows, one per light. Each panel is finished before the next row is
        // clicked, and ok must hold exactly one success callback.
        for (int i = 0; i < 2; i++) {
            rows(shell).get(i).findViewById(R.id.cv_dev_item).performClick();
            RNPanelActivity panel = next(RNPanelActivity.class);
            PanelTest.Answers ok = new PanelTest.Answers();
            PanelTest.js(panel).callNativeMethod("TYRCTPanelManager", "putDpData", Collections.singletonMap("1", true), ok,
                    new PanelTest.Answers());
            settle();
            assertEquals(1, ok.calls.size());
            Object[] report = PanelTest.js(panel).getJsCalls().get(PanelTest.js(panel).getJsCalls().size() - 1);
            assertEquals("dpDataChange", ((Object[]) report[2])[0]);
            panel.finish();
        }
        // Both lights are checked in the SDK's device cache after both panels have closed.
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("light1").getDps().get("1"));
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("light2").getDps().get("1"));
    }

    @Test
    public void searchsMeshDialogAddsTheFoundSigMeshLightAndHandsItBack() {
        Activity shell = userWithHome("mesh@example.com", null, null, "Living room");
        phone(true);
        BleCloud.get().addNearbyBleDevice("sigmesh_light");
        List<String> data = new ArrayList<>();
        for (Object found : com.tuya.smart.android.blemesh.TuyaBlueMeshClient.heard()) {
            // Each heard device is turned into a JSON string, and the list of those strings is
            // serialized again into the "data" extra, so the data is JSON at two levels.
            data.add(com.alibaba.fastjson.JSON.toJSONString(found));
        }
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("data", com.alibaba.fastjson.JSON.toJSONString(data));
        extras.putString("mesh_type", "sigmesh");
        UrlRouter.open(shell, "meshDialogConfig", extras);
        Activity dialog = next(com.tuya.smart.bluemesh.activity.MeshDialogConfigActivity.class);
        ListView list = dialog.findViewById(R.id.lv_mesh_dialog_devices);
        // With a null view, row 0 (the only light heard) is selected.
        list.performItemClick(null, 0, 0);
        waitSeconds(3);
        click(dialog, R.id.btn_mesh_dialog_done);
        String devId = homeDevices().get(0).getDevId();
        // success_data is a JSON array of the added devIds, here exactly one.
        assertEquals("[\"" + devId + "\"]", shadowOf(dialog).getResultIntent().getStringExtra("success_data"));
        assertTrue(homeDevices().get(0).isSigMesh());
    }

    /** The user's paired single-BLE plug (over the link layer), with a newer firmware in the cloud; its panel opened. */
    static Activity plugWithNewerFirmware() throws InterruptedException {
        Activity shell = userWithHome("ota@example.com", null, null, "Living room");
        phone(true);
        BleCloud.get().addNearbyBleDevice("ble_plug");
        BleScanActivity page = scanPage(shell, 1);
        tap(page, 0);
        next(BleSingleConfigActivity.class);
        waitSeconds(3);
        // The firmware is published after pairing, so the device keeps 1.0.0 (as the failure test
        // checks) and the panel finds 1.1.0 newer.
        BleCloud.get().publishBleFirmware("ble_plug", "1.1.0", "Faster", 160, true);
        pull(shell);
        // Android's main thread is "main", which the panel's presenter looks for before it checks the firmware
        Thread.currentThread().setName("main");
        rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        Activity panel = next(RNPanelActivity.class);
        // The message format is "[version]:description", built from the published values. Callers
        // let the upgrade run after its positive button is pressed.
        assertEquals("[1.1.0]:Faster", shadowOf(alert()).getMessage().toString());
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return panel;
    }

    /** The alert shown last (the panel shows other dialogs too). */
    private static android.app.AlertDialog alert() {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Searches back from the newest shown dialog and skips dialogs that are not AlertDialogs.
        // Returns null when no AlertDialog has been shown.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof android.app.AlertDialog) {
                return (android.app.AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The texts a view shows. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Depth-first walk: a TextView, an EditText included, contributes its own text and stops;
        // a ViewGroup contributes its children's texts in child order; any other view contributes
        // nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Lets the firmware download (a thread of its own) finish and the transfer run. */
    private static void transfer() throws InterruptedException {
        // Always runs 50 rounds of a 20 ms sleep plus idle, about one second of real time, with no
        // early exit because there is no condition to watch.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void bleFirmwareUpgradeSendsTheBlocksAndTheDeviceReconnectsWithTheNewVersion() throws InterruptedException {
        Activity panel = plugWithNewerFirmware();
        transfer();
        assertEquals(panel.getString(R.string.firmware_upgrade_success), shadowOf(alert()).getMessage().toString());
        // After the success alert, twelve simulated seconds let the device come back and report
        // 1.1.0 in the home.
        waitSeconds(12);
        assertEquals("1.1.0", homeDevices().get(0).getVerSw());
    }

    @Test
    public void bleFirmwareUpgradeOfADeviceGoneOutOfRangeFails() throws InterruptedException {
        Activity panel = plugWithNewerFirmware();
        BleCloud.get().powerOff(homeDevices().get(0).getDevId());
        transfer();
        // With the plug powered off before the transfer, 31 simulated seconds pass. The version
        // stays 1.0.0, and the failure text is searched in the latest dialog's view tree because
        // that dialog has no AlertDialog message.
        waitSeconds(31);
        assertEquals("1.0.0", homeDevices().get(0).getVerSw());
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(progress.getWindow().getDecorView()).contains(panel.getString(R.string.panels_upgrade_failure)));
    }

    /** Pairs the single-BLE plug from the scan page, with the world around it set first; returns the Home tab. */
    private static Activity pairPlug(String account, java.util.function.Consumer<String> world) throws InterruptedException {
        Activity shell = userWithHome(account, null, null, "Living room");
        phone(true);
        // addNearbyBleDevice returns the device's uuid. world gets it before the scan, so whatever
        // it sets up is in place when the device pairs. The caller does its own waiting.
        String uuid = BleCloud.get().addNearbyBleDevice("ble_plug");
        world.accept(uuid);
        tap(scanPage(shell, 1), 0);
        next(BleSingleConfigActivity.class);
        return shell;
    }

    private static com.alibaba.fastjson.JSONObject dps(boolean on) {
        // A one-entry JSON object {"1": on}, for dp 1 as used throughout.
        return new com.alibaba.fastjson.JSONObject().fluentPut("1", on);
    }

    @Test
    public void bleDeviceAsksTheTimeAndTheTimeZoneAndItsTimeStampedReportReachesTheCloudAndThePanel() throws InterruptedException {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        // A report stamped 600 seconds (ten minutes) in the past, in whole seconds since the
        // epoch.
        final int time = (int) (System.currentTimeMillis() / 1000) - 600;
        Activity shell = pairPlug("time@example.com", uuid -> BleCloud.get().timedReport(uuid, dps(true), time));
        waitSeconds(3);
        com.alibaba.fastjson.JSONObject device = BleCloud.get().device(homeDevices().get(0).getDevId());
        // The device's clock must be within one minute of now, so the device was given the current
        // time.
        assertTrue(Math.abs(device.getLongValue("time") - System.currentTimeMillis()) < 60_000);
        java.util.Calendar utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        // The first byte of zoneTime is the year minus 2000, read from a UTC calendar so the
        // Kolkata default zone cannot shift it.
        assertEquals(utc.get(java.util.Calendar.YEAR) - 2000, device.getBytes("zoneTime")[0]);
        assertEquals(550, device.getIntValue("zone"));
        // The device's queue of timed reports must be empty, and its dp 1 value must have reached
        // the home.
        assertTrue(device.getJSONArray("timed").isEmpty());
        assertEquals(true, homeDevices().get(0).getDps().get("1"));

        pull(shell);
        rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        PanelTest.Answers info = new PanelTest.Answers();
        PanelTest.js(next(RNPanelActivity.class)).callNativeMethod("TYRCTPanelManager", "getDevInfo", info);
        // getDevInfo answers with a ReadableMap whose "dps" map must show dp 1 true from the timed
        // report.
        assertEquals(true, ((Map<?, ?>) ((com.facebook.react.bridge.ReadableMap) info.calls.get(0)[0]).toHashMap().get("dps")).get("1"));
    }

    /** Stores three records in the device: the newest (t 2000) switches it on. */
    private static void records(String uuid) {
        // The records are stored out of order: the newest by time is 2000 (true), not the last
        // stored, which is 1500 (false).
        BleCloud.get().storeRecord(uuid, 1000, dps(false));
        BleCloud.get().storeRecord(uuid, 2000, dps(true));
        BleCloud.get().storeRecord(uuid, 1500, dps(false));
    }

    @Test
    public void bleDeviceStoredRecordsGoUpOverTheDataChannelAndItsDpsFollowTheNewest() throws InterruptedException {
        pairPlug("records@example.com", BluetoothTest::records);
        waitSeconds(3);
        String devId = homeDevices().get(0).getDevId();
        // All three records reach the cloud. dp 1 follows the newest one (true), and the device's
        // own record list is emptied.
        assertEquals(3, BleCloud.get().records(devId).size());
        assertEquals(true, homeDevices().get(0).getDps().get("1"));
        assertTrue(BleCloud.get().device(devId).getJSONArray("records").isEmpty());
    }

    @Test
    public void bleRecordsTransferFailsWhenTheDeviceGoesOutOfRangeAndResumesNextTime() throws InterruptedException {
        // A one-element array because a lambda cannot assign a local. records(plug[0] = uuid)
        // saves the uuid first, then stores the records.
        final String[] plug = new String[1];
        Activity shell = pairPlug("resume@example.com", uuid -> records(plug[0] = uuid));
        String uuid = plug[0];
        // Runs main-looper tasks one at a time, with no bound, until the device has a "channel"
        // key, so the power goes off mid-transfer.
        while (!BleCloud.get().device(uuid).containsKey("channel")) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        BleCloud.get().powerOff(uuid);
        waitSeconds(25);
        String devId = homeDevices().get(0).getDevId();
        // After 25 simulated seconds no record has reached the cloud: a failed transfer sends none
        // of them.
        assertTrue(BleCloud.get().records(devId).isEmpty());

        // Once the device is powered back on and the refreshed Home tab opens its panel, all three
        // records arrive and dp 1 is true.
        BleCloud.get().powerOn(uuid);
        pull(shell);
        rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        waitSeconds(3);
        assertEquals(3, BleCloud.get().records(devId).size());
        assertEquals(true, homeDevices().get(0).getDps().get("1"));
    }
}
