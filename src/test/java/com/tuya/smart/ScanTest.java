/*
 * Feeds codes to the QR scanner page and checks what each kind of code leads to. The scanner is
 * opened through the driver's scanCode, usually for a freshly registered account, or for a user
 * with a home where the device must land in it. The tests cover a product code that opens pairing,
 * links that add a virtual device, bind a nearby device or approve a QR login, and two failure
 * cases. On success the scanner is expected to finish, and after an unrecognised code it stays
 * open for another scan.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.homeDevices;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.names;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.scanCode;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;
import com.tuya.smart.scan.activity.ScanActivity;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The QR scanner (route "scan"): what a scanned code opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** A logged-in user's scanner with the code read. */
    private static ScanActivity scan(String code) {
        // All tests that use this helper register the same account; only the code changes.
        return scanCode(register("scan@example.com", "secret123"), code);
    }

    @Test
    public void aProductQrOpensItsPairingPage() {
        // The product id after "pid=" is expected to reach the pairing page as its
        // "intent_data_pid" extra, and the scanner then closes.
        ScanActivity scan = scan("tuya--pid=cz_socket--uuid=abc123");

        DeviceEzConfigActivity ez = next(DeviceEzConfigActivity.class);
        assertEquals("cz_socket", ez.getIntent().getStringExtra("intent_data_pid"));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aVirtualDeviceLinkPutsTheDeviceIntoTheHomeAndOpensItsPanel() throws InterruptedException {
        ScanActivity scan = scanCode(userWithHome("virtual@example.com", null, null, "Living room"),
                "tuyaSmart--addVirtualDev?productId=dj_light");
        // the Home tab opens the panel from a background task (PanelOpenTask)
        for (int i = 0; i < 200 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            settle();
        }

        RNPanelActivity panel = next(RNPanelActivity.class);
        // The home's first device is the virtual one made from the link's productId, and the panel
        // must be showing that same device.
        assertEquals("dj_light", homeDevices().get(0).getProductId());
        assertEquals(homeDevices().get(0).getDevId(), unnamed.PanelDeviceInfo.getDeviceId(panel));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aDeviceLinkBindsTheNearbyDeviceIntoTheHome() {
        Activity shell = userWithHome("bind@example.com", null, null, "Living room");
        // The pairing cloud returns the uuid of the nearby device it made, and the link carries
        // that uuid so the scan can bind the device.
        String uuid = PairingCloud.get().addNearbyDevice("cz_socket");
        ScanActivity scan = scanCode(shell, "tuyaSmart--addDevice?uuid=" + uuid);
        idle();

        assertTrue(scan.isFinishing());
        pull(shell);
        // After the pull, the bound socket is the home's only device.
        assertEquals(Collections.singletonList("Socket (Wi-Fi)"), names(shell));
    }

    @Test
    public void aQrLoginLinkOpensTheLoginApproval() {
        // The token after "token=" must reach the login approval page unchanged.
        scan("tuyaSmart--qrLogin?token=qr-token-1");

        assertEquals("qr-token-1", next(QRCodeAuthActivity.class).getIntent().getStringExtra("token"));
    }

    @Test
    public void anUnknownCodeShowsTheScannersMessageAndScansOn() {
        ScanActivity scan = scan("hello world");

        // An unrecognised code shows the scanner's message dialog. Confirming it clears the code
        // field and leaves the scanner open, ready for another scan.
        AlertDialog dialog = dialog();
        assertEquals("The QR code cannot be recognised", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", text(scan, R.id.et_scan_code));
        assertFalse(scan.isFinishing());
    }

    @Test
    public void aDeviceCodeOfAnUnknownProductShowsTheCloudsErrorAndCloses() {
        // A device code whose product is unknown shows the cloud's error as a toast and closes the
        // scanner, which differs from the dialog shown for an unrecognised code.
        ScanActivity scan = scan("tuya--pid=no_such_product");

        assertEquals("The QR code is not a device's", ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
    }
}
