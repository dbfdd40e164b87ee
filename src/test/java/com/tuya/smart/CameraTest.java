/*
 * Drives the app's camera screens under Robolectric against a simulated camera, with one behaviour
 * per test. Each test starts with pairCamera, which builds a user and home, grants audio and
 * storage permissions and activates one camera. A panel is then opened either by tapping that
 * camera on the Home tab (tapCamera, which uses the shell field pairCamera set) or by routing
 * straight to the white panel with the device id. Interaction goes through clickText, which finds
 * a control by its visible text, and await, which polls because board buttons finish their work on
 * a background thread. Results are read from views, toasts, files written to the camera's folders,
 * the simulator's call events and the cloud's stored dps.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.text;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.AlertDialog;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.camera.ipccamerasdk.CameraSimulator;
import com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivtity;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.camera.whitepanel.activity.CameraChimeActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraPlaybackActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.camera.tocopanel.activity.CameraTocoDeviceVolumeActivity;
import com.tuya.smart.ipc.camera.tocopanel.activity.TOCOCameraPanelActivity;
import com.tuya.smart.ipc.camera.tocopanel.activity.TOCOCameraPlaybackActivity;
import com.tuya.smart.ipc.cloud.panel.activity.CameraCloudPlaybackActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalCameraVideoActivity;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.camera.whitepanel.activity.CameraPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import unnamed.UrlRouter;

/**
 * Cameras: the camera panels with live view, talk and captures, SD-card playback, the doorbell, TOCO and the local album.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /** The home shell of the last user that pairCamera made. */
    private static Activity shell;

    /** A user with a home and a paired camera of the product; returns the camera's devId. */
    private static String pairCamera(String account, String productId) {
        // shell is overwritten on each call, so tapCamera always works on the most recently
        // created user and must run after pairCamera.
        shell = userWithHome(account, null, null, "Hall");
        // Granted up front so talk and capture run without permission requests;
        // tocoPanelStillSnapsAfterTalkWithoutMicrophone denies RECORD_AUDIO again after this call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The product id decides which screen the Home tab tap opens later: in these tests
        // sp_camera opens the white panel, sp_doorbell the doorbell panel, sp_toco the TOCO panel
        // and sp_camera2 the playback screen.
        return PairingCloud.get().activate(currentHomeId(), productId, null, null).getString("devId");
    }

    /** The camera tapped on the Home tab: the panel its product names. */
    private static <T extends Activity> T tapCamera(Class<T> panel) {
        // Refreshes the Home tab so the newly activated camera shows as a row before it is tapped.
        AppDriver.pull(shell);
        // Row 0 is taken, which relies on the home holding only the one camera that pairCamera
        // added.
        AppDriver.rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        // Passing the expected class makes the test also check that the product routes to that
        // screen.
        return next(panel);
    }

    private static CameraPanelActivity openWhitePanel(String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", devId);
        // Goes through the router with the device id under extra_camera_uuid, so no Home tab
        // refresh or shell is needed.
        UrlRouter.execute(UrlRouter.makeBuilder(RuntimeEnvironment.getApplication(), "camera_panel", bundle));
        return next(CameraPanelActivity.class);
    }

    /** Clicks the view with the text (a control board's button, a day of the timeline...). */
    static void clickText(Activity activity, String label) {
        // Searches from the decor view so labels in any nested layout of the window are found.
        View view = find(activity.getWindow().getDecorView(), label);
        // A missing or disabled control fails here instead of the click silently doing nothing.
        assertTrue("no " + label, view != null && view.isEnabled());
        view.performClick();
        // Runs pending main-looper work so the click's immediate effects are visible to the next
        // assertion.
        idle();
    }

    private static View find(View view, String label) {
        // contentEquals compares the label with the view's CharSequence character by character, so
        // styled text still matches.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so when two views carry the same text the one earlier in
            // the layout wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means not found; clickText turns it into an assertion failure.
        return null;
    }

    /** Waits until the condition holds: the board's buttons hand their work to a background thread. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 300 polls of 10 ms, about 3 seconds; the condition is checked before each sleep,
        // so one that already holds returns at once.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling between sleeps lets results the background thread posts to the main looper be
            // applied.
            idle();
        }
        idle();
        // Checked once more after a final idle, so a condition met during the last wait passes and
        // a timed-out one fails here.
        assertTrue(condition.getAsBoolean());
    }

    private static File[] files(String folder) {
        File[] files = new File(folder).listFiles();
        // listFiles gives null while the folder does not exist yet, so nothing saved reads as
        // length 0.
        return files == null ? new File[0] : files;
    }

    @Test
    public void whitePanelConnectsAndCaptures() throws InterruptedException {
        String devId = pairCamera("camera@example.com", "sp_camera");
        CameraPanelActivity panel = tapCamera(CameraPanelActivity.class);
        assertEquals("Smart Camera", panel.getTitle().toString());

        // A hidden state view means the live view connected with no error or offline message.
        assertEquals(View.GONE, panel.findViewById(R.id.camera_video_state).getVisibility());
        assertEquals("24\u2103", text(panel, R.id.tv_camera_temperature));
        assertEquals("45%", text(panel, R.id.tv_camera_humidity));
        assertEquals("Wi-Fi 80%", text(panel, R.id.tv_camera_wifi));

        assertEquals("Sound off", panel.findViewById(R.id.iv_camera_mute).getContentDescription());
        // The mute button's content description names the current sound state, so one click flips
        // it from off to on.
        click(panel, R.id.iv_camera_mute);
        assertEquals("Sound on", panel.findViewById(R.id.iv_camera_mute).getContentDescription());

        clickText(panel, "Talk");
        // The talk result comes back as a toast after background work, hence the polling.
        await(() -> "Succeeded".equals(ShadowToast.getTextOfLatestToast()));

        clickText(panel, "Snapshot");
        await(() -> files(IPCCameraUtils.recordSnapshotPath(devId)).length == 1);

        // The same Record label starts and stops recording; the visible timer proves recording
        // began before the second click stops it.
        clickText(panel, "Record");
        await(() -> panel.findViewById(R.id.tv_camera_record_time).getVisibility() == View.VISIBLE);
        clickText(panel, "Record");
        // The video file appears in recordPath only after the stop.
        await(() -> files(IPCCameraUtils.recordPath(devId)).length == 1);
        assertTrue(files(IPCCameraUtils.recordPath(devId))[0].getName().endsWith(".mp4"));
        assertEquals("The video is saved in Photos", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whitePanelPlaysTheSdCardByDay() {
        String devId = pairCamera("sdcard@example.com", "sp_camera");
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March comes back as 2 and the +1 gives 3, the number
        // the simulator and the calendar label use.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Arguments read as date, start hour, start minute and length in seconds: 14:30 plus 300 s
        // ends at 14:35:00, which the timeline shows below.
        CameraSimulator.get(devId).record(year, month, day, 14, 30, 300);
        // Added after the later recording, yet 09:00 plus 600 s (09:00:00 - 09:10:00) is expected
        // as the first timeline item, so the timeline is ordered by start time.
        CameraSimulator.get(devId).record(year, month, day, 9, 0, 600);
        CameraPanelActivity panel = openWhitePanel(devId);

        click(panel, R.id.tv_camera_tab_playback);
        LinearLayout timeline = panel.findViewById(R.id.camera_timeline);
        assertEquals(2, timeline.getChildCount());
        assertEquals("09:00:00 - 09:10:00", ((TextView) timeline.getChildAt(0)).getText().toString());
        // The first segment is selected without a click.
        assertTrue(timeline.getChildAt(0).isSelected());
        clickText(panel, "14:30:00 - 14:35:00");
        assertTrue(timeline.getChildAt(1).isSelected());
        assertEquals(View.GONE, panel.findViewById(R.id.camera_video_state).getVisibility());

        clickText(panel, "Calendar");
        AlertDialog calendar = AppDriver.dialog();
        // One entry, because only today has recordings, written as zero-padded year-month-day by
        // the format below.
        assertEquals(1, calendar.getListView().getCount());
        assertEquals(String.format("%04d-%02d-%02d", year, month, day), calendar.getListView().getItemAtPosition(0));
        calendar.dismiss();

        // The previous day has no recordings, so the state view shows a message instead of video.
        click(panel, R.id.tv_camera_pre_day);
        assertEquals("No recordings on this day", text(panel, R.id.camera_video_state));
    }

    @Test
    public void whitePanelRetriesAFailedConnect() {
        String devId = pairCamera("retry@example.com", "sp_camera");
        // The simulator refuses the connection, so the panel opens on the connect error.
        CameraSimulator.get(devId).setReachable(false);
        CameraPanelActivity panel = openWhitePanel(devId);
        assertEquals("Could not connect to the camera", text(panel, R.id.camera_video_state));

        CameraSimulator.get(devId).setReachable(true);
        // Reachability is restored before the tap, so tapping the error message retries and this
        // time connects.
        click(panel, R.id.camera_video_state);
        assertEquals(View.GONE, panel.findViewById(R.id.camera_video_state).getVisibility());
    }

    @Test
    public void offlineCameraShowsTheOfflineState() {
        String devId = pairCamera("offline@example.com", "sp_camera");
        // Marks the device offline in the cloud before the panel opens, so it shows the offline
        // state rather than connecting.
        FamilyCloud.get().updateDevice(devId, Collections.<String, Object>singletonMap("isOnline", false));
        CameraPanelActivity panel = openWhitePanel(devId);
        assertEquals("The camera is offline", text(panel, R.id.camera_video_state));
    }

    @Test
    public void doorbellShowsItsBatteryAndItsRingIsAnswered() throws InterruptedException {
        String devId = pairCamera("doorbell@example.com", "sp_doorbell");
        DoorBellCameraActivity panel = tapCamera(DoorBellCameraActivity.class);
        assertEquals("Battery 65%", text(panel, R.id.tv_camera_electric));
        assertEquals("Wi-Fi 70%", text(panel, R.id.tv_camera_wifi));

        // A ring from the simulator starts the call screen by itself, with no tap in the test.
        CameraSimulator.get(devId).ring();
        DoorBellDirectCameraActivity call = next(DoorBellDirectCameraActivity.class);
        assertEquals("Battery Doorbell is ringing", text(call, R.id.tv_doorbell_name));
        // The call screen's video connects in the background, so the test waits for the state view
        // to hide before answering.
        await(() -> call.findViewById(R.id.camera_video_state).getVisibility() == View.GONE);
        click(call, R.id.btn_doorbell_answer);
        assertEquals("Talking", text(call, R.id.camera_video_state));
        click(call, R.id.btn_doorbell_hang_up);
        // The simulator logs call events in order: answering sends accept, the live call a
        // heartbeat and hanging up stop.
        assertEquals(Arrays.asList("accept", "heartbeat", "stop"), CameraSimulator.get(devId).getCallEvents());
        assertTrue(call.isFinishing());
    }

    @Test
    public void doorbellWithoutWirelessWakeStillShowsVideo() throws InterruptedException {
        String devId = pairCamera("nowake@example.com", "sp_doorbell");
        com.alibaba.fastjson.JSONObject dps = FamilyCloud.get().deviceJson(devId).getJSONObject("dps");
        // dp 149 is dropped from the device's dps and the map is written back, so the panel opens
        // without that point and must still connect video.
        dps.remove("149");
        FamilyCloud.get().updateDevice(devId, Collections.<String, Object>singletonMap("dps", dps));
        DoorBellCameraActivity panel = tapCamera(DoorBellCameraActivity.class);
        await(() -> panel.findViewById(R.id.camera_video_state).getVisibility() == View.GONE);
    }

    @Test
    public void newVideoDoorbellAsksForItsChime() {
        String devId = pairCamera("chime@example.com", "sp_video_doorbell");
        // Opening the white panel for this product starts the chime screen on its own.
        openWhitePanel(devId);
        CameraChimeActivity chime = next(CameraChimeActivity.class);
        click(chime, R.id.tv_chime_digital);
        click(chime, R.id.btn_chime_save);
        // The digital choice is stored in dp 155 as the string "2".
        assertEquals("2", FamilyCloud.get().deviceJson(devId).getJSONObject("dps").get("155"));
        assertTrue(chime.isFinishing());
    }

    @Test
    public void localAlbumOpensAndDeletesSnapshots() throws InterruptedException {
        String devId = pairCamera("album@example.com", "sp_camera");
        CameraPanelActivity panel = openWhitePanel(devId);
        String snapshots = IPCCameraUtils.recordSnapshotPath(devId);
        clickText(panel, "Snapshot");
        // Each snapshot is awaited on its own so the second starts only after the first file
        // exists.
        await(() -> files(snapshots).length == 1);
        clickText(panel, "Snapshot");
        await(() -> files(snapshots).length == 2);

        clickText(panel, "Photos");
        LocalPhotoOrVideoActivity album = next(LocalPhotoOrVideoActivity.class);
        GridView pictures = album.findViewById(R.id.rcv_photo_or_video);
        assertEquals(2, pictures.getAdapter().getCount());
        // getView with a null convertView builds a fresh item view; clicking it runs the adapter's
        // click handling for position 0.
        pictures.getAdapter().getView(0, null, pictures).performClick();
        LocalCameraVideoActivity picture = next(LocalCameraVideoActivity.class);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_pic).getVisibility());

        // Select mode is on, so the next item click marks the item instead of opening it, and the
        // delete button counts the marks.
        click(album, R.id.tv_local_select);
        pictures.getAdapter().getView(1, null, pictures).performClick();
        assertEquals("Delete (1)", text(album, R.id.camera_photo_delete_confirm));
        click(album, R.id.camera_photo_delete_confirm);
        assertEquals(1, pictures.getAdapter().getCount());
        // Deleting removes the file from disk as well as the item from the grid.
        assertEquals(1, files(snapshots).length);
    }

    @Test
    public void tocoPanelTakesPicturesAndVideos() throws InterruptedException {
        String devId = pairCamera("toco@example.com", "sp_toco");
        TOCOCameraPanelActivity panel = tapCamera(TOCOCameraPanelActivity.class);
        assertEquals(View.GONE, panel.findViewById(R.id.camera_video_state).getVisibility());
        assertEquals("Battery 90%", text(panel, R.id.tv_camera_electric));
        // The TOCO panel saves under external storage's Camera folder rather than
        // recordSnapshotPath; photos and videos share it, hence the counts 1 then 2.
        String folder = android.os.Environment.getExternalStorageDirectory() + "/Camera";

        clickText(panel, "Snapshot");
        await(() -> files(folder).length == 1);
        clickText(panel, "Record");
        await(() -> panel.findViewById(R.id.tv_camera_record_time).getVisibility() == View.VISIBLE);
        clickText(panel, "Record");
        await(() -> files(folder).length == 2);
        assertEquals("The video is saved in Photos", ShadowToast.getTextOfLatestToast());

        click(panel, R.id.tv_toco_volume);
        android.widget.SeekBar volume = next(CameraTocoDeviceVolumeActivity.class).findViewById(R.id.sb_seekbar);
        volume.setProgress(70);
        // setProgress alone does not fire onStopTrackingTouch, so the listener is called by hand
        // to commit the new volume.
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        idle();
        click(panel, R.id.tv_toco_volume);
        // Reopening the volume screen reads the stored value back, so 70 shows the change was
        // kept.
        volume = next(CameraTocoDeviceVolumeActivity.class).findViewById(R.id.sb_seekbar);
        assertEquals(70, volume.getProgress());
    }

    @Test
    public void tocoPanelStillSnapsAfterTalkWithoutMicrophone() throws InterruptedException {
        pairCamera("tocomic@example.com", "sp_toco");
        // Denied after pairCamera granted it, so the talk button meets a missing microphone
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        TOCOCameraPanelActivity panel = tapCamera(TOCOCameraPanelActivity.class);
        String folder = android.os.Environment.getExternalStorageDirectory() + "/Camera";

        // Talk is tapped without waiting, and the snapshot right after must still produce a file.
        clickText(panel, "Talk");
        clickText(panel, "Snapshot");
        await(() -> files(folder).length == 1);
    }

    @Test
    public void cloudPlaybackOfAnUnpaidCameraShowsNoService() {
        String devId = pairCamera("cloud@example.com", "sp_camera");
        click(openWhitePanel(devId), R.id.tv_camera_tab_cloud);
        CameraCloudPlaybackActivity cloud = next(CameraCloudPlaybackActivity.class);
        assertEquals("This camera has no cloud storage service", text(cloud, R.id.tv_cloud_state));
    }

    @Test
    public void blackPanelPlaysTheSdCardFromTheHomeTab() throws InterruptedException {
        // sp_camera2 opens the playback screen directly from the Home tab; two 300 s recordings
        // today at 08:00 and 12:00 give two bar segments.
        String devId = pairCamera("black@example.com", "sp_camera2");
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        CameraSimulator.get(devId).record(year, month, today.get(Calendar.DAY_OF_MONTH), 8, 0, 300);
        CameraSimulator.get(devId).record(year, month, today.get(Calendar.DAY_OF_MONTH), 12, 0, 300);
        CameraPlaybackActivtity playback = tapCamera(CameraPlaybackActivtity.class);

        LinearLayout bar = playback.findViewById(R.id.ctv_playback);
        assertEquals(2, bar.getChildCount());
        assertTrue(bar.getChildAt(0).isSelected());
        bar.getChildAt(1).performClick();
        idle();
        assertTrue(bar.getChildAt(1).isSelected());
        // The loading image hides once playback of the chosen segment starts.
        assertEquals(View.GONE, playback.findViewById(R.id.camera_loading_img).getVisibility());

        click(playback, R.id.dtv_month);
        assertEquals(1, AppDriver.dialog().getListView().getCount());
        AppDriver.dialog().dismiss();
        click(playback, R.id.iv_cloud_snapshot);
        // A snapshot taken during playback goes to the same recordSnapshotPath as the white
        // panel's snapshots.
        await(() -> files(IPCCameraUtils.recordSnapshotPath(devId)).length > 0);
    }

    @Test
    public void tocoPlaybackPlaysARecordingOfTheDay() {
        String devId = pairCamera("tocoplay@example.com", "sp_toco");
        Calendar today = Calendar.getInstance();
        // One recording at 07:30 lasting 120 s; the list item shows only its start time.
        CameraSimulator.get(devId).record(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH), 7, 30, 120);
        clickText(tapCamera(TOCOCameraPanelActivity.class), "Playback");
        TOCOCameraPlaybackActivity playback = next(TOCOCameraPlaybackActivity.class);

        GridView list = playback.findViewById(R.id.rv_rec_timer);
        assertEquals(1, list.getAdapter().getCount());
        View recording = list.getAdapter().getView(0, null, list);
        assertEquals("07:30:00", ((TextView) recording.findViewById(R.id.tv_start_time)).getText().toString());
        recording.performClick();
        idle();
        // The loading view hides once the tapped recording plays.
        assertEquals(View.GONE, playback.findViewById(R.id.lv_video_loading).getVisibility());
    }

    @Test
    public void doorbellPlaybackPlaysTheDaysRecording() {
        String devId = pairCamera("bellplay@example.com", "sp_doorbell");
        Calendar today = Calendar.getInstance();
        // One recording at 18:05 lasting 60 s, so the doorbell's timeline holds one segment,
        // played without a tap.
        CameraSimulator.get(devId).record(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH), 18, 5, 60);
        clickText(tapCamera(DoorBellCameraActivity.class), "Playback");
        DoorBellCameraPlaybackActivity playback = next(DoorBellCameraPlaybackActivity.class);
        assertEquals(1, ((LinearLayout) playback.findViewById(R.id.camera_timeline)).getChildCount());
        assertEquals(View.GONE, playback.findViewById(R.id.camera_video_state).getVisibility());
        assertTrue(playback.findViewById(R.id.iv_camera_playback_play).isSelected());
    }
}
