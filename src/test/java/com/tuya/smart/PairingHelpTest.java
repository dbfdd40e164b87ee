/*
 * Drives device pairing from a logged-in user with a home whose Wi-Fi the phone is on. Pages are
 * opened by scanned code or by route, and then devices that the pairing cloud holds as nearby are
 * let join. The current step of a pairing page is the last fragment in its manager, so clickInTop
 * and the checks act on that step. Where one page waits for another's result, the result is handed
 * over by hand through Robolectric's shadows.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.homeDevices;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.phoneOnWifi;
import static com.tuya.smart.AppDriver.scanCode;
import static com.tuya.smart.AppDriver.type;
import static com.tuya.smart.AppDriver.userWithHome;
import static com.tuya.smart.AppDriver.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.jsbridge.view.TuyaWebview;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceECConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceQRCodeConfigActivity;
import com.tuya.smart.tuyaconfig.base.fragment.ApWifiTipFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import unnamed.JsBridgeRegistry;
import unnamed.UrlRouter;

/**
 * Device pairing's help pages (mode switch from H5), the older EC Wi-Fi page, the QR-code device page and the
 * camera's Wi-Fi QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingHelpTest {

    /** A logged-in user with a current home, its Wi-Fi "HomeWiFi", the phone on it. */
    private static Activity userOnHomeWifi() {
        Activity shell = userWithHome("help@example.com", "HomeWiFi", "wifi-pass1", "Living room");
        phoneOnWifi("HomeWiFi");
        return shell;
    }

    /** The pairing step on top of the page. */
    private static Fragment top(BaseDeviceConfigActivity page) {
        List<Fragment> fragments = page.getSupportFragmentManager().getFragments();
        // The newest step is the last entry; an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    private static void clickInTop(BaseDeviceConfigActivity page, int id) {
        top(page).getView().findViewById(id).performClick();
        // idle runs the click's posted work, so the next step is in place before top is read
        // again.
        idle();
    }

    /** The pairing page of the product (as the scanner opens it from the product's code) with the Wi-Fi entered. */
    private static <T extends BaseDeviceConfigActivity> T pairingPage(Class<T> page, String pid, String password) {
        // The code text is tuya--pid= followed by the product id, e.g. tuya--pid=sp_camera, and
        // the page it opens must be of class page.
        scanCode(userOnHomeWifi(), "tuya--pid=" + pid);
        T config = next(page);
        click(config, R.id.status_light_option);
        type(config, R.id.et_wifi_ssid, "HomeWiFi");
        type(config, R.id.et_wifi_password, password);
        click(config, R.id.btn_wifi_confirm);
        return config;
    }

    /** What a camera reads from the code on the screen. */
    private static JSONObject readQrCode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader that the image holds only the code; the decoded text is
        // parsed as a JSON object.
        return JSON.parseObject(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    /**
     * The camera is made nearby before the steps begin. The first Next shows a QR code expected to
     * carry the Wi-Fi name in s, the password in p, and in t a token that the cloud maps to
     * sp_camera. The second Next lets the camera join within ten seconds.
     */
    @Test
    public void cameraQcModeShowsTheWifiQrCodeAndTheCameraActivates() throws Exception {
        DeviceQRCodeConfigActivity page = pairingPage(DeviceQRCodeConfigActivity.class, "sp_camera", "wifi-pass1");
        String camera = PairingCloud.get().addNearbyDevice("sp_camera");
        clickInTop(page, R.id.btn_step_next);

        JSONObject qr = readQrCode((ImageView) top(page).getView().findViewById(R.id.iv_qrcode));
        assertEquals("HomeWiFi", qr.getString("s"));
        assertEquals("wifi-pass1", qr.getString("p"));
        assertEquals("sp_camera", PairingCloud.get().token(qr.getString("t")).getString("pid"));
        clickInTop(page, R.id.btn_step_next);
        waitSeconds(10);

        assertTrue(top(page) instanceof BindDeviceSuccessFragment);
        assertEquals(camera, homeDevices().get(0).getDevId());
        assertEquals("sp_camera", homeDevices().get(0).getProductId());
    }

    /** The EC Wi-Fi page (route "device_ec_config") with the phone's network and the password, Next tapped. */
    private static DeviceECConfigActivity ecPage(String password) {
        // The page is expected to show the phone's current Wi-Fi already, so only the password is
        // typed.
        UrlRouter.open(userOnHomeWifi(), "device_ec_config");
        DeviceECConfigActivity ec = next(DeviceECConfigActivity.class);
        assertEquals("HomeWiFi", AppDriver.text(ec, R.id.tv_ec_wifi_ssid));
        type(ec, R.id.et_ec_wifi_password, password);
        click(ec, R.id.btn_ec_wifi_next);
        return ec;
    }

    /** The connecting page's result, as the EC page receives it. */
    private static Intent deliverResult(DeviceECConfigActivity ec, DeviceBindActivity bind) {
        // Feeds the bind page's result code and intent into the EC page, together with the intent
        // the EC page started for result; getNextStartedActivityForResult takes that intent off
        // the queue.
        Intent data = shadowOf(bind).getResultIntent();
        shadowOf(ec).receiveResult(shadowOf(ec).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), data);
        return data;
    }

    /**
     * With the right password the light joins within five seconds. The rename on the bind page
     * must reach the home's device and, after Done, the EC page's result 1012 with the device id.
     */
    @Test
    public void ecWifiPagePairsADevice() {
        DeviceECConfigActivity ec = ecPage("wifi-pass1");
        String light = PairingCloud.get().addNearbyDevice("dj_light");
        DeviceBindActivity bind = next(DeviceBindActivity.class);
        waitSeconds(5);

        assertTrue(AppDriver.text(bind, R.id.tv_ec_success).startsWith("Device added in"));
        click(bind, R.id.tv_ec_device_name);
        AlertDialog rename = dialog();
        ((EditText) rename.findViewById(R.id.et_dialog_input)).setText("Desk lamp");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the rename's posted work before the shown name is read back.
        idle();
        assertEquals("Desk lamp", AppDriver.text(bind, R.id.tv_ec_device_name));
        click(bind, R.id.btn_ec_done);
        deliverResult(ec, bind);
        assertTrue(ec.isFinishing());
        assertEquals(1012, shadowOf(ec).getResultCode());
        assertEquals(light, shadowOf(ec).getResultIntent().getStringExtra("extra_device_id"));
        assertEquals("dj_light", homeDevices().get(0).getProductId());
        assertEquals("Desk lamp", homeDevices().get(0).getName());
    }

    /**
     * After 110 seconds with a wrong password the bind page finishes by itself, and the EC page
     * passes on result 1016 with from_ez_failure set.
     */
    @Test
    public void ecPairingWithAWrongPasswordEndsAsAnEzFailure() {
        DeviceECConfigActivity ec = ecPage("wrong-pass");
        PairingCloud.get().addNearbyDevice("dj_light");
        DeviceBindActivity bind = next(DeviceBindActivity.class);
        waitSeconds(110);

        assertTrue(bind.isFinishing());
        Intent data = deliverResult(ec, bind);
        assertEquals(1016, shadowOf(ec).getResultCode());
        assertTrue(data.getBooleanExtra("from_ez_failure", false));
        assertTrue(homeDevices().isEmpty());
    }

    /**
     * Help, the failure dialog's negative button, opens the help page. Its AP entry closes that
     * page and opens the product's AP help, ap_light.html for dj_light.
     */
    @Test
    public void helpPagesLeadToTheApHelpWhosePageSwitchesPairingToApMode() {
        DeviceEzConfigActivity ez = pairingPage(DeviceEzConfigActivity.class, "dj_light", "wrong-pass");
        PairingCloud.get().addNearbyDevice("dj_light");
        waitSeconds(130);
        AlertDialog failure = dialog();
        failure.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        ConfigHelpActivity help = next(ConfigHelpActivity.class);
        click(help, R.id.tv_config_help_ap);
        assertTrue(help.isFinishing());
        ConfigDeviceWebViewActivity apHelp = next(ConfigDeviceWebViewActivity.class);
        TuyaWebview web = (TuyaWebview) apHelp.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/ap_light.html"));
        JsBridgeRegistry.PluginBridge bridge = (JsBridgeRegistry.PluginBridge) shadowOf(web)
                .getJavascriptInterface("TYSmartConfig");
        // The page's script reaches native code through the TYSmartConfig interface, so calling
        // pushActivatorAPModeView on it directly plays the page's part.
        assertTrue(bridge.execute("pushActivatorAPModeView", "{}"));
        waitSeconds(1);

        assertTrue(apHelp.isFinishing());
        // The switch closes the web page and the failure dialog, leaving the EZ page's Wi-Fi step.
        // Its fields are in the top fragment, so they are set directly, and confirming now leads
        // to the AP tip step.
        assertTrue(!failure.isShowing());
        ((EditText) top(ez).getView().findViewById(R.id.et_wifi_ssid)).setText("HomeWiFi");
        ((EditText) top(ez).getView().findViewById(R.id.et_wifi_password)).setText("wifi-pass1");
        clickInTop(ez, R.id.btn_wifi_confirm);
        waitSeconds(1);
        assertTrue(top(ez) instanceof ApWifiTipFragment);
    }

    /**
     * The device's id goes in extra_device_qrcode_uuid. Being nearby, it is activated with no
     * Wi-Fi typed, and the success step is on top within ten seconds.
     */
    @Test
    public void qrCodeDevicePageActivatesTheScannedDevice() {
        Activity shell = userOnHomeWifi();
        String device = PairingCloud.get().addNearbyDevice("cz_socket");
        UrlRouter.open(shell, "tuyaSmart://device_qrcode_config_new?extra_device_qrcode_uuid=" + device);
        DeviceQRCodeConfigActivity page = next(DeviceQRCodeConfigActivity.class);
        waitSeconds(10);

        assertTrue(top(page) instanceof BindDeviceSuccessFragment);
        assertEquals(device, homeDevices().get(0).getDevId());
    }

    @Test
    public void qrCodeOfADeviceThatIsNotNearFailsWithTheActivatorsError() {
        // vdev0000 was never made nearby, so after 130 seconds the activator's timeout text is
        // shown, and OK closes the page with nothing added.
        UrlRouter.open(userOnHomeWifi(), "tuyaSmart://device_qrcode_config_new?extra_device_qrcode_uuid=vdev0000");
        DeviceQRCodeConfigActivity page = next(DeviceQRCodeConfigActivity.class);
        waitSeconds(130);

        AlertDialog dialog = dialog();
        assertEquals("Timed out: no device joined the network", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(page.isFinishing());
        assertTrue(homeDevices().isEmpty());
    }
}
