/*
 * Pairs a socket of product cz_socket through its EZ page, opened by route or by scanned code, and
 * checks what reaches the home's device list and the Home tab. ezWifi fills and confirms the Wi-Fi
 * step the same way for each test, so the tests differ in the password and in what happens after
 * confirm. Long waits let a wrong password run out, after which the failure dialog offers OK and
 * Help.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.homeDevices;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.name;
import static com.tuya.smart.AppDriver.names;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.phoneOnWifi;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.rows;
import static com.tuya.smart.AppDriver.scanCode;
import static com.tuya.smart.AppDriver.type;
import static com.tuya.smart.AppDriver.userWithHome;
import static com.tuya.smart.AppDriver.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import unnamed.JsBridgeRegistry;
import unnamed.UrlRouter;

/**
 * Device pairing: EZ pairing of a Wi-Fi socket of the cloud's catalog, with its success page and its row on the Home
 * tab; AP pairing of the same socket after the help switched the page to AP mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /** The socket's EZ page (route "device_ez_config", as the scanner opens it) with the Wi-Fi entered. */
    private static DeviceEzConfigActivity ezWifi(Activity from, String ssid, String password) {
        // The product id travels in intent_data_pid, and next expects the EZ page to be what
        // opens.
        UrlRouter.open(from, "tuyaSmart://device_ez_config?intent_data_pid=cz_socket");
        DeviceEzConfigActivity ez = next(DeviceEzConfigActivity.class);
        click(ez, R.id.status_light_option);
        type(ez, R.id.et_wifi_ssid, ssid);
        type(ez, R.id.et_wifi_password, password);
        click(ez, R.id.btn_wifi_confirm);
        return ez;
    }

    /**
     * The home has the rooms Living room and Kitchen. After ten seconds the socket has joined; it
     * is then renamed through the input dialog and given item 1 of the room dialog, which the test
     * expects to be Kitchen.
     */
    @Test
    public void ezPairingActivatesRenamesAndPlacesTheSocket() {
        Activity shell = userWithHome("pair@example.com", "HomeWiFi", "wifi-pass1", "Living room", "Kitchen");
        DeviceEzConfigActivity ez = ezWifi(shell, "HomeWiFi", "wifi-pass1");
        waitSeconds(10);

        click(ez, R.id.tv_config_dev_name);
        ((EditText) dialog().findViewById(R.id.et_dialog_input)).setText("Desk socket");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        click(ez, R.id.tv_config_dev_room);
        shadowOf(dialog()).clickOnItem(1);
        idle();
        click(ez, R.id.btn_config_done);

        assertTrue(ez.isFinishing());
        List<DeviceBean> devices = homeDevices();
        assertEquals(1, devices.size());
        assertEquals("Desk socket", devices.get(0).getName());
        assertEquals("cz_socket", devices.get(0).getProductId());
        // The room is read from the SDK's own data, so the check covers the device's stored room
        // and not just the page's text.
        assertEquals("Kitchen", TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devices.get(0).getDevId()).getName());

        // it then shows on the Home tab with that name and room
        pull(shell);
        // With one device, names holds just its name, and rows holds its single card, whose room
        // line reads Kitchen.
        assertEquals(Collections.singletonList("Desk socket"), names(shell));
        View row = rows(shell).get(0);
        assertEquals("Desk socket", name(row));
        assertEquals("Kitchen", ((TextView) row.findViewById(R.id.tv_dev_room)).getText().toString());
    }

    /**
     * AP pairing: an EZ attempt fails, the help's AP page switches the page to AP mode; the Wi-Fi step then asks to
     * join the socket's hotspot, and the socket joins the home.
     */
    @Test
    public void apPairingActivatesTheSocket() {
        Activity shell = userWithHome("pair@example.com", "HomeWiFi", "wifi-pass1", "Living room", "Kitchen");
        // opened from the socket's code, as the scanner stores the product's pairing texts and help pages
        scanCode(shell, "tuya--pid=cz_socket");
        DeviceEzConfigActivity ez = next(DeviceEzConfigActivity.class);
        click(ez, R.id.status_light_option);
        type(ez, R.id.et_wifi_ssid, "HomeWiFi");
        type(ez, R.id.et_wifi_password, "wrong-pass");
        click(ez, R.id.btn_wifi_confirm);
        // 130 seconds with the wrong password make the EZ attempt fail. The dialog's negative
        // button, Help, leads to the help page and from there to its AP web page.
        waitSeconds(130);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ConfigHelpActivity help = next(ConfigHelpActivity.class);
        click(help, R.id.tv_config_help_ap);
        ConfigDeviceWebViewActivity apHelp = next(ConfigDeviceWebViewActivity.class);
        TuyaWebview web = (TuyaWebview) apHelp.findViewById(R.id.webview);
        // The bridge call switches the still-open EZ page to AP mode. One second later the same
        // Wi-Fi fields on ez take the right password.
        assertTrue(((JsBridgeRegistry.PluginBridge) shadowOf(web).getJavascriptInterface("TYSmartConfig"))
                .execute("pushActivatorAPModeView", "{}"));
        waitSeconds(1);

        type(ez, R.id.et_wifi_ssid, "HomeWiFi");
        type(ez, R.id.et_wifi_password, "wifi-pass1");
        click(ez, R.id.btn_wifi_confirm);
        waitSeconds(1);
        // In AP mode, confirming the Wi-Fi adds no device yet. The test expects the socket only
        // after the phone moves to the hotspot named here and Next is tapped.
        assertTrue(homeDevices().isEmpty());
        phoneOnWifi("SmartLife-4F2A");
        click(ez, R.id.btn_step_next);
        waitSeconds(10);

        List<DeviceBean> devices = homeDevices();
        assertEquals(1, devices.size());
        assertEquals("cz_socket", devices.get(0).getProductId());
        click(ez, R.id.btn_config_done);
        assertTrue(ez.isFinishing());
    }

    @Test
    public void aWrongWifiPasswordEndsInTheFailureDialog() {
        Activity shell = userWithHome("pair@example.com", "HomeWiFi", "wifi-pass1", "Living room", "Kitchen");
        DeviceEzConfigActivity ez = ezWifi(shell, "HomeWiFi", "wrong-pass");
        // 130 seconds with a wrong password and no device joining end pairing in the failure
        // dialog with OK and Help; OK closes the page.
        waitSeconds(130);

        assertEquals("OK", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Help", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(homeDevices().isEmpty());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ez.isFinishing());
    }

    @Test
    public void anEmptyPasswordAsksForConfirmation() {
        Activity shell = userWithHome("pair@example.com", "HomeWiFi", "wifi-pass1", "Living room", "Kitchen");
        // An empty password is met at once by a confirmation dialog, so no wait is needed.
        ezWifi(shell, "HomeWiFi", "");

        assertEquals("The Wi-Fi password is empty. Go on without a password?", shadowOf(dialog()).getMessage().toString());
    }
}
