package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.register;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import unnamed.ServiceLocator;
import unnamed.UrlRouter;

/**
 * Device pairing: EZ pairing of a Wi-Fi socket of the cloud's catalog, with its success page.
 */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {

    /** A logged-in user with a current home (rooms "Living room", "Kitchen") and the home's Wi-Fi "HomeWiFi". */
    private static Activity userWithHome() {
        Activity shell = register("pair@example.com", "secret123");
        final long[] homeId = new long[1];
        TuyaHomeSdk.getHomeManagerInstance().createHome("Sea house", 0, 0, "", Arrays.asList("Living room", "Kitchen"),
                new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean bean) {
                        homeId[0] = bean.getHomeId();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        throw new AssertionError(errorMsg);
                    }
                });
        idle();
        familyService().shiftCurrentFamily(homeId[0], "Sea house");
        idle();
        PairingCloud.get().addWifi("HomeWiFi", "wifi-pass1");
        return shell;
    }

    private static AbsFamilyService familyService() {
        return (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
    }

    private static void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The socket's EZ page (route "device_ez_config", as the scanner opens it) with the Wi-Fi entered. */
    private static DeviceEzConfigActivity ezWifi(Activity from, String ssid, String password) {
        UrlRouter.open(from, "tuyaSmart://device_ez_config?intent_data_pid=cz_socket");
        DeviceEzConfigActivity ez = next(DeviceEzConfigActivity.class);
        click(ez, R.id.status_light_option);
        type(ez, R.id.et_wifi_ssid, ssid);
        type(ez, R.id.et_wifi_password, password);
        click(ez, R.id.btn_wifi_confirm);
        return ez;
    }

    @Test
    public void ezPairingActivatesRenamesAndPlacesTheSocket() {
        DeviceEzConfigActivity ez = ezWifi(userWithHome(), "HomeWiFi", "wifi-pass1");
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
        List<DeviceBean> devices = TuyaHomeSdk.getDataInstance().getHomeDeviceList(familyService().getCurrentHomeId());
        assertEquals(1, devices.size());
        assertEquals("Desk socket", devices.get(0).getName());
        assertEquals("cz_socket", devices.get(0).getProductId());
        assertEquals("Kitchen", TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devices.get(0).getDevId()).getName());
    }

    @Test
    public void aWrongWifiPasswordEndsInTheFailureDialog() {
        DeviceEzConfigActivity ez = ezWifi(userWithHome(), "HomeWiFi", "wrong-pass");
        waitSeconds(130);

        assertEquals("OK", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Help", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(TuyaHomeSdk.getDataInstance().getHomeDeviceList(familyService().getCurrentHomeId()).isEmpty());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ez.isFinishing());
    }

    @Test
    public void anEmptyPasswordAsksForConfirmation() {
        ezWifi(userWithHome(), "HomeWiFi", "");

        assertEquals("The Wi-Fi password is empty. Go on without a password?", shadowOf(dialog()).getMessage().toString());
    }
}
