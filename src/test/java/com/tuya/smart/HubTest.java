/*
 * Robolectric tests for the add-device hub: its catalog by hand, and its automatic search, which
 * finds Wi-Fi devices once given the home's Wi-Fi and gateways on the LAN without it. hub()
 * registers a user, creates and selects a home and opens the hub from the Home tab. phoneReady
 * grants location and sets a connected Wi-Fi network with GPS on, and searchWithWifi uses both to
 * start a search with a chosen password. Lists are read through their adapters by items and texts,
 * and search results are awaited with waitForBubbles after looper time has been advanced. Where a
 * child page finishes with a result, the test passes that result to the hub itself.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.createHome;
import static com.tuya.smart.AppDriver.families;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.tuyaconfig.base.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanConfigFindDeviceActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The add-device hub (route "config_device", the Home tab's Add device): the catalog by hand and the automatic search.
 */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /** A user with a current home, on the Home tab: its Add device opens the hub. */
    private static ConfigAllDMSActivity hub() {
        // Registering leaves the new user signed in; the home gets one room and is made current,
        // so the Home tab has a home to add devices to.
        register("hub@example.com", "secret123");
        long homeId = createHome("Sea house", "", Arrays.asList("Living room"));
        families().shiftCurrentFamily(homeId, "Sea house");
        idle();
        // The shell is built only after the home switch has been idled through, so the switch is
        // done before the shell starts.
        AppShellActivity shell = Robolectric.buildActivity(AppShellActivity.class).setup().get();
        idle();
        click(shell, R.id.btn_home_add_device);
        ConfigAllDMSActivity hub = next(ConfigAllDMSActivity.class);
        idle();
        return hub;
    }

    /** The views a list (a RecyclerView, shown by a grid) binds. */
    private static List<View> items(Activity activity, int id) {
        AdapterView<?> list = activity.findViewById(id);
        List<View> items = new ArrayList<>();
        // Each view is made fresh by the adapter, so the list holds every row, not only those on
        // screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getView(i, null, list));
        }
        return items;
    }

    private static List<String> texts(List<View> items, int id) {
        List<String> texts = new ArrayList<>();
        for (View item : items) {
            texts.add(((TextView) item.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Lets the search place what it found: its bubbles are laid out on a thread of their own, then shown with the
     * Next button; waits for that button, five seconds at the most.
     */
    private static void waitForBubbles(Activity hub) throws InterruptedException {
        // Real sleeps are needed because the layout thread does not run on the looper; 200 rounds
        // of 25 ms give the five seconds. If Next never shows, the loop simply ends and the
        // caller's assertion decides.
        for (int i = 0; i < 200 && hub.findViewById(R.id.config_scan_confirm_next).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    @Test
    public void hubListsTheCatalogAndOpensEachProductsPairingPage() {
        ConfigAllDMSActivity hub = hub();

        // Groups in catalog order; index 2, Gateway Control, is the group the gateway tests also
        // pick.
        assertEquals(Arrays.asList("Electrical", "Security & Video", "Gateway Control", "NB-IoT"),
                texts(items(hub, R.id.config_all_dms_rv_left), R.id.tv_config_group_name));
        List<View> products = items(hub, R.id.config_all_dms_rv_right);
        // The first group is selected on opening, so its products show without a click.
        assertEquals(Arrays.asList("Socket (Wi-Fi)", "Light (Wi-Fi)", "Colour light (Wi-Fi)"), texts(products, R.id.tv_config_product_name));
        products.get(0).performClick();
        // A Wi-Fi product opens the EZ pairing page with its product id, here cz_socket for the
        // socket.
        assertEquals("cz_socket", next(DeviceEzConfigActivity.class).getIntent().getStringExtra("intent_data_pid"));

        // Selecting group 2 refills the right list with its five products.
        items(hub, R.id.config_all_dms_rv_left).get(2).performClick();
        products = items(hub, R.id.config_all_dms_rv_right);
        assertEquals(Arrays.asList("Gateway (wired)", "Zigbee Gateway (Wi-Fi)", "Zigbee Gateway (web panel)", "Door Sensor (Zigbee)",
                        "Plug (Zigbee)"),
                texts(products, R.id.tv_config_product_name));
        products.get(0).performClick();
        // The wired gateway, first in this group, opens the gateway configuration page.
        next(DeviceGWConfigActivity.class);
    }

    /** The phone is on the home's Wi-Fi with location on and granted, as the search asks. */
    private static void phoneReady() {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, since the search asks for location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network in the connected state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The hub's search tab, with a socket and a light in pairing mode nearby: starts the search and tells it the home's
     * Wi-Fi with the password given.
     */
    private static ConfigAllDMSActivity searchWithWifi(String password) {
        phoneReady();
        ConfigAllDMSActivity hub = hub();
        // The cloud knows this network with the password wifi-pass1, so a search given another
        // password finds nothing, as the wrong-password test shows.
        PairingCloud.get().addWifi("HomeWiFi", "wifi-pass1");
        PairingCloud.get().addNearbyDevice("cz_socket");
        PairingCloud.get().addNearbyDevice("dj_light");

        ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager_scroll)).setCurrentItem(1);
        // Page 1 of the pager is the search tab.
        idle();
        // The scan button starts the search, and config_wifi_con asks for the Wi-Fi by opening the
        // chooser page.
        click(hub, R.id.scan_config_device_button);
        click(hub, R.id.config_wifi_con);
        ScanConfigWifiChooseActivity wifi = next(ScanConfigWifiChooseActivity.class);
        AppDriver.type(wifi, R.id.et_wifi_ssid, "HomeWiFi");
        AppDriver.type(wifi, R.id.et_wifi_password, password);
        click(wifi, R.id.btn_wifi_confirm);
        assertTrue(wifi.isFinishing());
        // The chooser finishes with a result; the test hands the chooser's result code and intent
        // to the hub itself under request code 2051.
        hub.onActivityResult(2051, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        return hub;
    }

    @Test
    public void searchFindsTheWifiDevicesNearbyAndAddsThemTogether() throws InterruptedException {
        ConfigAllDMSActivity hub = searchWithWifi("wifi-pass1");
        // 4 s of looper time let the search find the two devices before the bubbles are awaited.
        waitSeconds(4);
        waitForBubbles(hub);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.config_scan_confirm_next).getVisibility());

        click(hub, R.id.config_scan_confirm_next);
        ScanConfigFindDeviceActivity found = next(ScanConfigFindDeviceActivity.class);
        idle();
        // Row 0 holds the found devices: children 0 and 1 are their check boxes and child 2 is the
        // add button.
        android.view.ViewGroup group = (android.view.ViewGroup) items(found, R.id.recycler_devs).get(0);
        // with none chosen the add button asks nothing and the page stays free
        ((android.widget.CheckBox) group.getChildAt(0)).setChecked(false);
        ((android.widget.CheckBox) group.getChildAt(1)).setChecked(false);
        group.getChildAt(2).performClick();
        idle();
        // No full-page loading dialog was made, or the one there is hidden.
        assertTrue(unnamed.LoadingDialogs.fullPageDialog == null || !unnamed.LoadingDialogs.fullPageDialog.isShowing());
        ((android.widget.CheckBox) group.getChildAt(0)).setChecked(true);
        ((android.widget.CheckBox) group.getChildAt(1)).setChecked(true);
        group.getChildAt(2).performClick();
        idle();
        // With both devices chosen, adding them opens the completion page.
        FreeScanConfigCompleteActivity complete = next(FreeScanConfigCompleteActivity.class);
        idle();

        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(families().getCurrentHomeId());
        // Both devices are in the home, and the completion page has one row for each.
        assertEquals(2, devices.size());
        android.view.ViewGroup rows = complete.findViewById(R.id.ll_config_success_devices);
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void searchOnASmallPhoneShowsABubbleForEachOfTenDevicesNearby() throws InterruptedException {
        // A 240 dp wide screen leaves the least room for the bubbles.
        RuntimeEnvironment.setQualifiers("w240dp");
        ConfigAllDMSActivity hub = searchWithWifi("wifi-pass1");
        // Eight more devices, alternating sockets and lights, join the two from searchWithWifi
        // after the search has started: ten in all.
        for (int i = 0; i < 8; i++) {
            PairingCloud.get().addNearbyDevice(i % 2 == 0 ? "cz_socket" : "dj_light");
        }
        waitSeconds(4);
        waitForBubbles(hub);

        android.view.ViewGroup bubbles = hub.findViewById(R.id.config_fl_free);
        // The container holds the ripple view plus one bubble per device, 1 + 10 = 11, and the
        // count is awaited because the bubbles are placed from a thread of their own.
        CameraTest.await(() -> bubbles.getChildCount() == 1 + 10); // the ripple and ten bubbles
    }

    @Test
    public void searchWithAWrongWifiPasswordFindsNothing() throws InterruptedException {
        ConfigAllDMSActivity hub = searchWithWifi("wrong-pass");
        // 130 s of looper time let the whole search run with the wrong password.
        waitSeconds(130);
        waitForBubbles(hub);

        // Next stays hidden, nothing is bound, and both devices are still nearby, unpaired.
        assertEquals(View.GONE, hub.findViewById(R.id.config_scan_confirm_next).getVisibility());
        assertEquals(0, TuyaHomeSdk.getDataInstance().getHomeDeviceList(families().getCurrentHomeId()).size());
        assertEquals(2, PairingCloud.get().nearbyDevices().size());
    }

    @Test
    public void searchFindsAGatewayOnTheLanAndActivatesIt() throws InterruptedException {
        phoneReady();
        ConfigAllDMSActivity hub = hub();
        // A wired gateway is found on the LAN, so no Wi-Fi step comes before the search.
        PairingCloud.get().addNearbyDevice("wg_wired");

        ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager_scroll)).setCurrentItem(1);
        idle();
        click(hub, R.id.scan_config_device_button);
        waitSeconds(2);
        waitForBubbles(hub);
        // For a gateway, Next opens the bind page rather than the found-devices page.
        click(hub, R.id.config_scan_confirm_next);
        FreeScanDeviceBindActivity bind = next(FreeScanDeviceBindActivity.class);
        // After 10 s the bind page has finished; its result goes to the hub by hand under request
        // code 2046, and the hub then opens the completion page.
        waitSeconds(10);
        assertTrue(bind.isFinishing());
        hub.onActivityResult(2046, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        idle();
        next(FreeScanConfigCompleteActivity.class);

        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(families().getCurrentHomeId());
        // Only the gateway is bound.
        assertEquals(1, devices.size());
        assertEquals("wg_wired", devices.get(0).getProductId());
    }
}
