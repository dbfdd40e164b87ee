/*
 * Robolectric tests that drive the pairing pages for gateways, Zigbee sub-devices and NB-IoT
 * devices from the first click to the bound device. Each test signs a user into a home, places a
 * device nearby with PairingCloud.addNearbyDevice, clicks through the pages and checks the result
 * through TuyaHomeSdk or FamilyCloud. The helper activateFoundGateway carries a gateway
 * configuration page through the LAN search to activation, and row builds a list row the way its
 * adapter would. Some tests skip the pairing pages by activating a device straight through
 * PairingCloud and opening the gateway page with its id.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.families;
import static com.tuya.smart.AppDriver.homeDevices;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.login;
import static com.tuya.smart.AppDriver.makeCurrentHome;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.type;
import static com.tuya.smart.AppDriver.userWithHome;
import static com.tuya.smart.AppDriver.waitSeconds;
import static com.tuya.smart.AppDriver.MUST_PASS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.scan.activity.ScanActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceNBConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.AddGWSubDevActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWSubConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.GatewayListActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.ScanGatewayActivity;
import com.tuya.smart.tuyaconfig.base.activity.gateway.SmartGatewayActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.DeviceTypePresenter;
import unnamed.UrlRouter;

/**
 * Gateways and their sub-devices, NB-IoT devices: found on the LAN or entered by IMEI, activated into the home.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

    /** The row of a list (the RecyclerView stand-in) as its adapter binds it. */
    private static View row(Activity activity, int listId, int position) {
        // Asking the adapter for the view with no recycled view binds that row even when it is not
        // laid out on screen.
        GridView list = activity.findViewById(listId);
        return list.getAdapter().getView(position, null, list);
    }

    /** The gateway page's "next" starts the LAN search; the gateway found is listed and activated from its row. */
    private static GatewayListActivity activateFoundGateway(DeviceGWConfigActivity config) {
        // The gateway page's step opens the LAN search page.
        click(config, R.id.status_light_option);
        next(ScanGatewayActivity.class);
        // The search opens its next page only once it has found the gateway, so the main looper is
        // advanced 100 ms at a time until some activity start is pending.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        GatewayListActivity list = next(GatewayListActivity.class);
        waitSeconds(1);
        // Row 0 is the first gateway found; its activate button starts activation, and the 6 s
        // wait lets it finish before the caller checks the device.
        row(list, R.id.recycler_gateway, 0).findViewById(R.id.btn_gateway_activate).performClick();
        waitSeconds(6);
        return list;
    }

    /** The hub's Zigbee gateway: found on the LAN, activated, named on the success page; Done opens its page. */
    @Test
    public void aZigbeeGatewayPairedFromTheHubOpensItsPageThatTakesASubDevice() {
        Activity shell = userWithHome("zigbee@example.com", null, null, "Living room", "Kitchen");
        String gwId = PairingCloud.get().addNearbyDevice("wg_zigbee");
        click(shell, R.id.btn_home_add_device);
        ConfigAllDMSActivity hub = next(ConfigAllDMSActivity.class);
        // Group 2 and then product 1 pick Gateway Control and Zigbee Gateway (Wi-Fi), in the order
        // the hub test lists them.
        row(hub, R.id.config_all_dms_rv_left, 2).performClick();
        row(hub, R.id.config_all_dms_rv_right, 1).performClick();
        GatewayListActivity list = activateFoundGateway(next(DeviceGWConfigActivity.class));
        // Activation binds the nearby gateway under the id addNearbyDevice returned.
        assertEquals("wg_zigbee", TuyaHomeSdk.getDataInstance().getDeviceBean(gwId).getProductId());
        assertEquals("Zigbee Gateway (Wi-Fi)", text(list, R.id.tv_config_dev_name));

        click(list, R.id.btn_config_done);
        SmartGatewayActivity gateway = next(SmartGatewayActivity.class);
        // Done opens the page of the gateway just activated.
        assertEquals(gwId, gateway.getIntent().getStringExtra("devid"));
        // The sensor is placed nearby before the sub-device search starts, so the search can find
        // it.
        String sensorId = PairingCloud.get().addNearbyDevice("zig_sensor");
        click(gateway, R.id.rl_add_child_dev);
        AddGWSubDevActivity kinds = next(AddGWSubDevActivity.class);
        View sensorRow = row(kinds, R.id.rv_device_type, 0);
        assertEquals("Door Sensor (Zigbee)", ((TextView) sensorRow.findViewById(R.id.tv_device_type_name)).getText().toString());
        sensorRow.performClick();
        DeviceGWSubConfigActivity sub = next(DeviceGWSubConfigActivity.class);
        click(sub, R.id.status_light_option);
        waitSeconds(6);

        assertEquals("Door Sensor (Zigbee)", text(sub, R.id.tv_config_dev_name));
        // The sensor is bound as a child of the gateway, and the home now holds two devices: the
        // gateway and the sensor.
        assertEquals(gwId, FamilyCloud.get().deviceJson(sensorId).getString("parentId"));
        assertEquals(2, homeDevices().size());
        assertEquals("Door Sensor (Zigbee)", ((TextView) row(gateway, R.id.recycler_added_devs, 0)
                .findViewById(R.id.tv_sub_device_name)).getText().toString());

        // the page that was left hears of no more sub-devices
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, gateway, "performDestroy");
        // performDestroy is called by reflection to run the page's teardown; a second sensor is
        // then activated straight on the cloud with the gateway as parent, and after 3 s the
        // torn-down page's list must still count only the first sensor.
        PairingCloud.get().activate(families().getCurrentHomeId(), "zig_sensor", null,
                java.util.Collections.<String, Object>singletonMap("parentId", gwId));
        waitSeconds(3);
        assertEquals(1, ((GridView) gateway.findViewById(R.id.recycler_added_devs)).getAdapter().getCount());
    }

    @Test
    public void theGatewayPagesSettingsItemOpensItsSettingsPage() {
        userWithHome("gwmore@example.com", null, null, "Living room");
        String gwId = PairingCloud.get().addNearbyDevice("wg_zigbee");
        // Binding through PairingCloud with gwId as the device id skips the pairing pages, so the
        // test starts on the gateway page.
        PairingCloud.get().activate(families().getCurrentHomeId(), "wg_zigbee", gwId, null);
        SmartGatewayActivity gateway = Robolectric.buildActivity(SmartGatewayActivity.class,
                new Intent().putExtra("devid", gwId)).setup().get();
        // Runs the toolbar's more action as a tap on that item would.
        gateway.getToolBar().getMenu().performIdentifierAction(R.id.action_gateway_more, 0);
        PanelMoreActivity more = next(PanelMoreActivity.class);

        assertEquals("Zigbee Gateway (Wi-Fi)", more.getTitle().toString());
        // The rename goes through the dialog's input field and positive button; idle lets the
        // request finish before the stored name is read.
        PanelTest.menu(more, R.id.lv_panel_more, "Rename device");
        ((EditText) dialog().findViewById(R.id.et_dialog_input)).setText("Hall gateway");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hall gateway", TuyaHomeSdk.getDataInstance().getDeviceBean(gwId).getName());
    }

    @Test
    public void theDispatcherSendsAWiredGatewayToTheLanSearch() {
        Activity shell = userWithHome("wired@example.com", null, null, "Living room", "Kitchen");
        String gwId = PairingCloud.get().addNearbyDevice("wg_wired");
        // A device type as the catalog would deliver it, built from JSON with pid, capability and
        // category; the dispatcher must choose the gateway configuration page for it.
        DeviceTypeBean wired = JSON.parseObject("{\"pid\":\"wg_wired\",\"capability\":4098,\"category\":\"wg\"}",
                DeviceTypeBean.class);
        DeviceTypePresenter.startConfigActivity(shell, new DeviceTypeBeanWrapper(wired));
        activateFoundGateway(next(DeviceGWConfigActivity.class));

        assertEquals("wg_wired", TuyaHomeSdk.getDataInstance().getDeviceBean(gwId).getProductId());
    }

    @Test
    public void anNbDeviceIsBoundByTheImeiTheScannerReads() {
        Activity shell = userWithHome("nb@example.com", null, null, "Living room", "Kitchen");
        // For an NB device the id addNearbyDevice returns serves as its IMEI.
        String imei = PairingCloud.get().addNearbyDevice("nb_smoke");
        UrlRouter.open(shell, "device_nb_iot_config");
        DeviceNBConfigActivity nb = next(DeviceNBConfigActivity.class);
        click(nb, R.id.scan);
        ScanActivity scan = next(ScanActivity.class);
        // The scanner is told which page called it through extra_source_from.
        assertEquals("3", scan.getIntent().getStringExtra("extra_source_from"));
        // A code typed into the scanner's field is handled as a scan; the scanner hands the uuid
        // query parameter back to the NB page, which shows it in et_uuid.
        type(scan, R.id.et_scan_code, "tuyaSmart--nb?uuid=" + imei);
        click(scan, R.id.btn_scan_code);
        assertEquals(imei, text(nb, R.id.et_uuid));
        click(nb, R.id.confirm);
        idle();

        // Confirm binds the device, then closes the page with the IMEI as its result.
        assertTrue(nb.isFinishing());
        assertEquals(imei, shadowOf(nb).getResultIntent().getStringExtra("extra_device_id"));
        assertEquals("nb_smoke", homeDevices().get(0).getProductId());
    }

    @Test
    public void aMemberWhoIsNotAdminCannotAddSubDevices() {
        // The guest registers and logs out first, so the owner's registration leaves the owner
        // signed in.
        register("guest-gw@example.com", "secret123");
        TuyaCloud.get().logout();
        userWithHome("owner-gw@example.com", null, null, "Living room", "Kitchen");
        long homeId = families().getCurrentHomeId();
        String gwId = PairingCloud.get().addNearbyDevice("wg_zigbee");
        PairingCloud.get().activate(homeId, "wg_zigbee", gwId, null);
        // Invites the guest without admin rights; the guest then accepts under its own login.
        TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId, "1", "guest-gw@example.com", false, MUST_PASS);
        idle();
        login("guest-gw@example.com");
        TuyaHomeSdk.getMemberInstance().processInvitation(homeId, true, MUST_PASS);
        idle();
        // The guest makes the shared home current before opening the gateway page in it.
        makeCurrentHome(homeId, "Sea house");

        SmartGatewayActivity gateway = Robolectric.buildActivity(SmartGatewayActivity.class,
                new Intent().putExtra("devid", gwId)).setup().get();
        click(gateway, R.id.rl_add_child_dev);

        // The refusal is a dialog, and no page for adding a sub-device is started.
        assertEquals("Members cannot do this", shadowOf(dialog()).getTitle().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noGatewayFoundOffersASearchAgainAfterTheTimeOut() {
        Activity shell = userWithHome("nogw@example.com", null, null, "Living room", "Kitchen");
        // The route carries the product id as a query parameter, opening the gateway page without
        // going through the hub.
        UrlRouter.open(shell, "tuyaSmart://device_gw_config?intent_data_pid=wg_zigbee");
        click(next(DeviceGWConfigActivity.class), R.id.status_light_option);
        ScanGatewayActivity scan = next(ScanGatewayActivity.class);
        // 91 s of looper time run past the search's time-out with nothing nearby to find.
        waitSeconds(91);

        assertEquals("Search again", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Declining to search again closes the search page and binds nothing.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(scan.isFinishing());
        assertTrue(homeDevices().isEmpty());
    }
}
