/*
 * Drives the camera settings pages under Robolectric. Each test pairs a camera of a given product
 * in a new home (room "Hall") through PairingCloud, opens its panel by the "camera_panel" route,
 * and reaches a settings page from the toolbar menu. Rows are clicked by their visible text.
 * Results are read from the SDK's cached dps for the page's camera uuid extra, from row values,
 * toasts and dialogs, and from the simulated camera. find, clickText and value walk the window's
 * view tree; oldRow and setTime do the same for the older GridView-based pages. Simulated time
 * moves through idle, waitSeconds or the main looper.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.homeDevices;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.userWithHome;
import static com.tuya.smart.AppDriver.waitSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.camera.ipccamerasdk.CameraSimulator;
import com.tuya.smart.camera.whitepanel.activity.CameraPanelActivity;
import com.tuya.smart.ipc.camera.ota.activity.CameraFirmwareinfoActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraInfoActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraScreenNapShotActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import unnamed.UrlRouter;

/**
 * Camera settings: the settings pages from the camera panel, the camera's functions, detection, SD card, firmware and
 * face recognition.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    /** A user with a home (room "Hall") and a paired camera of the product; returns the camera's devId. */
    private static String pairCamera(String account, String productId) {
        userWithHome(account, null, null, "Hall");
        // activate is given no devId or node data, so the devId is read back from its answer.
        return PairingCloud.get().activate(currentHomeId(), productId, null, null).getString("devId");
    }

    private static CameraPanelActivity openPanel(String devId) {
        Bundle bundle = new Bundle();
        // The devId travels as extra_camera_uuid. dp() later reads the same extra from whichever
        // page it is given, so it relies on each settings page being started with it.
        bundle.putString("extra_camera_uuid", devId);
        UrlRouter.execute(UrlRouter.makeBuilder(RuntimeEnvironment.getApplication(), "camera_panel", bundle));
        return next(CameraPanelActivity.class);
    }

    /** The panel's settings entry. */
    private static void openSettings(CameraPanelActivity panel) {
        // Fires the settings menu item as if it were tapped, without opening the menu.
        panel.getToolBar().getMenu().performIdentifierAction(R.id.action_camera_setting, 0);
    }

    /** A new user's camera of the product with its settings page open from the panel. */
    private static CameraSettingActivity settings(String account, String productId) {
        openSettings(openPanel(pairCamera(account, productId)));
        return next(CameraSettingActivity.class);
    }

    private static Object dp(Activity page, String dpId) {
        // Reads the current value from the SDK's device cache rather than from the page. A dp the
        // device never got gives null from the map.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(page.getIntent().getStringExtra("extra_camera_uuid"))
                .getDps().get(dpId);
    }

    /** Clicks the row (or view) with the text. */
    static void clickText(Activity activity, String label) {
        // Takes the first TextView whose text equals the label. The assertion message names the
        // missing label.
        View view = find(activity.getWindow().getDecorView(), label);
        assertTrue("no " + label, view != null);
        view.performClick();
        idle();
    }

    /** The text shown beside the row's title. */
    static String value(Activity activity, String label) {
        View title = find(activity.getWindow().getDecorView(), label);
        // Assumes the title sits directly in a row ViewGroup whose child at index 1 is the value
        // TextView. A row laid out any other way fails the cast or the call.
        ViewGroup row = (ViewGroup) title.getParent();
        return ((TextView) row.getChildAt(1)).getText().toString();
    }

    static View find(View view, String label) {
        // contentEquals compares as a CharSequence, so styled text matches too. The search is
        // depth-first and returns the first match in child order, so a label shown twice resolves
        // to the earliest one.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsRenameInfoRoomAndRemove() {
        String devId = pairCamera("camset@example.com", "sp_camera_pro");
        CameraPanelActivity panel = openPanel(devId);
        openSettings(panel);
        CameraSettingActivity settings = next(CameraSettingActivity.class);

        clickText(settings, "Name");
        android.app.AlertDialog rename = dialog();
        ((EditText) rename.findViewById(R.id.et_dialog_input)).setText("Porch");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The dialog must close, and the new name must show in three places: the row, the SDK
        // cache and the panel's toolbar.
        assertTrue(!rename.isShowing());
        assertEquals("Porch", value(settings, "Name"));
        assertEquals("Porch", TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getName());
        assertEquals("Porch", panel.getToolBar().getTitle().toString());

        clickText(settings, "Device information");
        assertEquals(devId, value(next(CameraInfoActivity.class), "Device ID"));

        clickText(settings, "Location");
        ((android.widget.ListView) next(ConfigPositionActivity.class).findViewById(R.id.lv_panel_list))
                .performItemClick(null, 0, 0);
        idle();
        assertEquals("Hall", TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId).getName());

        clickText(settings, "Remove device");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming removal finishes the settings page and empties the home.
        assertTrue(settings.isFinishing());
        assertTrue(homeDevices().isEmpty());
    }

    @Test
    public void basicFunctionsReachTheCamera() {
        CameraSettingActivity settings = settings("basic@example.com", "sp_camera_pro");
        clickText(settings, "Night vision");
        CameraNightModeActivity night = next(CameraNightModeActivity.class);
        clickText(night, "On");
        // Tapping "On" writes the string "2" to dp 108, and that row is then marked selected.
        assertEquals("2", dp(night, "108"));
        assertTrue(find(night.getWindow().getDecorView(), "On").isSelected());
        night.finish();
        // onResume is called by hand because Robolectric does not resume the settings page when
        // the child page finishes, and the row only shows the new value after it.
        settings.onResume();
        assertEquals("On", value(settings, "Night vision"));

        clickText(settings, "Basic functions");
        CameraFunctionActivity functions = next(CameraFunctionActivity.class);
        clickText(functions, "Talk mode");
        clickText(next(CameraTalkModeActivity.class), "Two-way talk");
        clickText(functions, "Anti-flicker");
        CameraAntiFlickerActivity flicker = next(CameraAntiFlickerActivity.class);
        clickText(flicker, "50 Hz");
        // "50 Hz" writes the string "1" to dp 188. "Two-way talk" is checked only through the row
        // value after functions.onResume().
        assertEquals("1", dp(flicker, "188"));
        functions.onResume();
        assertEquals("Two-way talk", value(functions, "Talk mode"));
        assertEquals("50 Hz", value(functions, "Anti-flicker"));
    }

    @Test
    public void motionAndSoundDetection() {
        CameraSettingActivity settings = settings("motion@example.com", "sp_camera_pro");
        clickText(settings, "Motion detection");
        CameraMotionMonitorActivity motion = next(CameraMotionMonitorActivity.class);
        clickText(motion, "Motion alarm");
        // The Motion alarm switch sets dp 134 to true. "High" sensitivity writes "2" to dp 106.
        assertEquals(true, dp(motion, "134"));
        clickText(motion, "Sensitivity");
        clickText(next(CameraMotionSensitivityActivity.class), "High");
        assertEquals("2", dp(motion, "106"));
        clickText(motion, "Schedule");
        NewDpAlarmActivity timers = next(NewDpAlarmActivity.class);
        click(timers, R.id.btn_alarm_add);
        click(next(NewDpAlarmSettingActivity.class), R.id.btn_alarm_save);
        android.widget.ListView rows = timers.findViewById(R.id.lv_alarm);
        // A schedule saved with the setting page's defaults holds the JSON
        // {"134":false,"139":true}.
        assertEquals("{\"134\":false,\"139\":true}", ((AlarmTimerBean) rows.getAdapter().getItem(0)).getValue());

        clickText(motion, "Detection area");
        CameraScreenNapShotActivity area = next(CameraScreenNapShotActivity.class);
        View frame = area.findViewById(R.id.camera_motion_area_frame);
        // Drags from the frame's top-left corner to half its width and its full height. The saved
        // area for dp 168 must carry xlen 50, matching the half width.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, frame.getWidth() / 2f, frame.getHeight(), 0));
        click(area, R.id.btn_motion_area_save);
        assertTrue(area.isFinishing());
        assertTrue(String.valueOf(dp(motion, "168")).contains("\"xlen\":50"));

        clickText(motion, "Sound alarm");
        clickText(motion, "Sound sensitivity");
        clickText(next(CameraSoundSensitivityActivity.class), "High");
        // Sound alarm sets dp 139 true. "High" sound sensitivity writes "1" to dp 140, whereas
        // "High" motion sensitivity wrote "2".
        assertEquals(true, dp(motion, "139"));
        assertEquals("1", dp(motion, "140"));
    }

    @Test
    public void sdCardRecordingAndFormat() {
        CameraSettingActivity settings = settings("sdcard@example.com", "sp_camera_pro");
        String devId = settings.getIntent().getStringExtra("extra_camera_uuid");
        // Puts a recording on the simulated camera's card so that format has something to erase.
        // recordedDays for that month must be empty afterwards.
        CameraSimulator.get(devId).record(2024, 5, 1, 8, 0, 60);
        clickText(settings, "SD card");
        CameraStorageCardActivity sd = next(CameraStorageCardActivity.class);
        assertEquals(View.VISIBLE, sd.findViewById(R.id.camera_setting_list).getVisibility());
        // After formatting, the free size must rise back to the card's total of 30.5 GB.
        assertEquals("30.5 GB", value(sd, "Total"));
        assertEquals("22.9 GB", value(sd, "Free"));

        clickText(sd, "Recording mode");
        clickText(next(CameraRecordModeActivity.class), "Continuous");
        assertEquals("2", dp(sd, "151"));
        clickText(sd, "SD card recording");
        // Turning recording off writes false to dp 150 and removes the Recording mode row.
        assertEquals(false, dp(sd, "150"));
        assertTrue(find(sd.getWindow().getDecorView(), "Recording mode") == null);

        clickText(sd, "Format");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The format progress is the latest dialog. After 1 simulated second it shows 25; after 4
        // more it shows 100, closes, and a toast confirms.
        ProgressView progress = (ProgressView) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitSeconds(1);
        assertEquals(25, progress.getProgress());
        waitSeconds(4);
        assertEquals(100, progress.getProgress());
        assertTrue(!progress.isShowing());
        assertEquals("Formatted", ShadowToast.getTextOfLatestToast());
        assertEquals("30.5 GB", value(sd, "Free"));
        assertTrue(CameraSimulator.get(devId).recordedDays(2024, 5).isEmpty());
    }

    @Test
    public void failedFormatShowsTheCameraMessage() {
        String devId = pairCamera("offline-sd@example.com", "sp_camera_pro");
        // The device is marked offline in the cloud before the storage page is built directly from
        // its intent factory, without going through the settings page.
        FamilyCloud.get().updateDevice(devId, Collections.<String, Object>singletonMap("isOnline", false));
        CameraStorageCardActivity sd = Robolectric.buildActivity(CameraStorageCardActivity.class,
                CameraStorageCardActivity.getStorageCardActivityIntent(devId, RuntimeEnvironment.getApplication())).setup().get();
        idle();
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, sd.findViewById(R.id.camera_setting_list).getVisibility());
        sd.onClick("2064");
        idle();
        // Toasts are cleared after the page's load toast, so the offline toast checked last comes
        // from the confirmed dialog, not from loading.
        ShadowToast.reset();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doorbellChimeTypeAndTime() {
        CameraSettingActivity settings = settings("chime@example.com", "sp_doorbell_pro");
        clickText(settings, "Chime");
        CameraSettingBellChimeActivity chime = next(CameraSettingBellChimeActivity.class);
        click(chime, R.id.tv_chime_digital);
        ((SeekBar) chime.findViewById(R.id.sb_chime_time)).setProgress(7);
        click(chime, R.id.btn_chime_save);
        assertEquals("2", dp(chime, "155"));
        // The "digital" choice writes "2" to dp 155. Seek-bar progress 7 is stored as 8 in dp 156,
        // so the saved time is the progress plus one.
        assertEquals(8, dp(chime, "156"));
        assertTrue(chime.isFinishing());
    }

    @Test
    public void firmwareUpToDateThenUpgraded() {
        CameraSettingActivity settings = settings("firmware@example.com", "sp_camera_pro");
        clickText(settings, "Firmware information");
        CameraFirmwareinfoActivity ota = next(CameraFirmwareinfoActivity.class);
        assertEquals("The firmware is up to date", ShadowToast.getTextOfLatestToast());
        assertEquals("1.0.0", value(ota, "Current version"));

        // The newer version is published only after the first check has found 1.0.0 current, so
        // "Check for updates" must now offer 2.0.0.
        PanelCloud.get().publishFirmware("sp_camera_pro", 0, "2.0.0", "Sharper night vision", 0);
        clickText(ota, "Check for updates");
        assertEquals("2.0.0", value(ota, "Upgrade to"));
        clickText(ota, "Upgrade to");
        // Advances the main looper 700 ms, at which point the upgrade row shows 50%. Four more
        // seconds finish it with a toast and close the page.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertEquals("50%", value(ota, "Upgrading"));
        waitSeconds(4);
        assertEquals("Upgraded", ShadowToast.getTextOfLatestToast());
        assertTrue(ota.isFinishing());
    }

    @Test
    public void oldSettingsPageSwitchesMotionTracking() {
        CameraPanelActivity panel = openPanel(pairCamera("classic@example.com", "sp_camera_classic"));
        openSettings(panel);
        com.tuya.smart.ipc.old.panelmore.activity.CameraSettingActivity settings =
                next(com.tuya.smart.ipc.old.panelmore.activity.CameraSettingActivity.class);
        android.widget.GridView list = settings.findViewById(R.id.rv_common_list);
        java.util.List<String> titles = new java.util.ArrayList<>();
        View tracking = null;
        View sdCard = null;
        // getView(i, null, list) builds every item afresh rather than only the rows on screen.
        // Items without menu_list_title are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.menu_list_title);
            if (title != null) {
                titles.add(title.getText().toString());
                // Each assignment keeps the previous value unless this row matches. For "Motion
                // tracking" it takes the row's sb_switch.
                tracking = "Motion tracking".contentEquals(title.getText()) ? row.findViewById(R.id.sb_switch) : tracking;
                sdCard = "SD card".contentEquals(title.getText()) ? row : sdCard;
            }
        }
        assertTrue(titles.containsAll(java.util.Arrays.asList("Name", "Motion detection", "SD card", "Remove device")));
        tracking.performClick();
        idle();
        // Clicking the tracking switch writes true to dp 161.
        assertEquals(true, dp(settings, "161"));

        sdCard.performClick();
        com.tuya.smart.ipc.old.panelmore.activity.StorageCardActivity sd =
                next(com.tuya.smart.ipc.old.panelmore.activity.StorageCardActivity.class);
        assertEquals(View.VISIBLE, sd.findViewById(R.id.rv_common_list).getVisibility());
    }

    @Test
    public void faceServiceNotBoughtOffersItsPurchase() {
        CameraSettingActivity settings = settings("face@example.com", "sp_camera_pro");
        clickText(settings, "Face recognition");
        com.tuya.smart.ipc.recognition.activity.FaceDetectActivity face =
                next(com.tuya.smart.ipc.recognition.activity.FaceDetectActivity.class);
        assertEquals("Face recognition needs the AI face service", AppDriver.text(face, R.id.tv_face_service_state));
        click(face, R.id.btn_face_service_buy);
        idle();
        // Buying starts an activity whose "Uri" extra is checked by its start and by the serve
        // type and current home id it carries.
        android.content.Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(buy.getStringExtra("Uri").startsWith("https://ipc-service.tuyaus.com?instanceId="));
        assertTrue(buy.getStringExtra("Uri").contains("&serveType=ai_vision&homeId=" + currentHomeId()));
    }

    /** A row of an old settings list with the title (its view as the list draws it now). */
    private static View oldRow(Activity page, String title) {
        android.widget.GridView list = page.findViewById(R.id.rv_common_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View text = row.findViewById(R.id.menu_list_title);
            // A row without menu_list_title is itself tested as the title TextView. If no row
            // matches, an AssertionError names the title.
            text = text == null ? row : text;
            if (text instanceof TextView && title.contentEquals(((TextView) text).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void setTime(String row, Activity page, int hour, int minute) {
        oldRow(page, row).performClick();
        idle();
        // The time picker that the row opens is the latest dialog. The time is set on it and
        // confirmed with the positive button.
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void oldMotionScheduleKeepsItsEndTime() {
        CameraPanelActivity panel = openPanel(pairCamera("oldmotion@example.com", "sp_camera_classic"));
        openSettings(panel);
        oldRow(next(com.tuya.smart.ipc.old.panelmore.activity.CameraSettingActivity.class), "Motion detection").performClick();
        com.tuya.smart.ipc.old.panelmore.activity.MotionMonitorActivity motion =
                next(com.tuya.smart.ipc.old.panelmore.activity.MotionMonitorActivity.class);
        oldRow(motion, "Motion alarm").findViewById(R.id.sb_switch).performClick();
        idle();
        oldRow(motion, "On a schedule").findViewById(R.id.iv_checked).performClick();
        com.tuya.smart.ipc.old.panelmore.activity.CameraMonitorTimerSetActivity timer =
                next(com.tuya.smart.ipc.old.panelmore.activity.CameraMonitorTimerSetActivity.class);
        setTime("Start", timer, 8, 0);
        setTime("End", timer, 9, 5);
        oldRow(timer, "Save").performClick();
        idle();
        // Start 8:00 and end 9:05 are stored in dp 136 as zero-padded "start|end", and dp 135
        // becomes true.
        assertEquals("08:00|09:05", dp(timer, "136"));
        assertEquals(true, dp(timer, "135"));
        assertTrue(timer.isFinishing());
    }
}
