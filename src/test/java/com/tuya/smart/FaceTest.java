/*
 * Robolectric tests drive the camera face-recognition pages and check each result both on screen
 * and in the CameraSettingsCloud records of the current home. A test first calls panel, which sets
 * up an account and home, activates a camera and opens its panel. It then calls facePage, which
 * records sightings for that camera before opening the face page, so the page's first load already
 * sees them. The helpers count and clickRow go through a list's adapter. face reads the saved
 * faces back from the cloud rather than from the UI. The last test instead builds a scene whose
 * face-detect condition names a confirmed person and strangers, then reads the stored condition
 * expressions.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.CameraSettingsCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.SceneCloud;
import com.tuya.smart.camera.whitepanel.activity.CameraPanelActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.recognition.activity.FaceDetectActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionDeleteFaceActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionMemberActivity;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionRecordActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UrlRouter;

/**
 * Face recognition from the camera settings: the faces of a home, confirming and deleting them, a face's page with its
 * records, the home's records; the old page's basic functions; a scene's face-detect condition.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceTest {

    /** A new user's camera of the product, its panel open from the route the Home tab uses; returns the panel. */
    private static CameraPanelActivity panel(String account, String productId) {
        // The account and its current home must exist first, because the activation below is made
        // into currentHomeId().
        userWithHome(account, null, null, "Hall");
        Bundle bundle = new Bundle();
        // The device id returned by the activation is stored under the extra key that devId reads
        // back later.
        bundle.putString("extra_camera_uuid",
                PairingCloud.get().activate(currentHomeId(), productId, null, null).getString("devId"));
        // The router starts the panel the same way the Home tab's route does; next then returns
        // the activity it started.
        UrlRouter.execute(UrlRouter.makeBuilder(RuntimeEnvironment.getApplication(), "camera_panel", bundle));
        return next(CameraPanelActivity.class);
    }

    /**
     * Works only for pages started with the extra_camera_uuid extra, as the panel is in panel().
     */
    private static String devId(Activity page) {
        return page.getIntent().getStringExtra("extra_camera_uuid");
    }

    /** The camera's face page from its new settings page, after the camera saw the faces (null: a new face). */
    private static FaceDetectActivity facePage(CameraPanelActivity panel, String... seen) {
        // Each sighting is recorded before the settings page opens; when no faces are passed, the
        // face page opens with nothing seen.
        for (String face : seen) {
            CameraSettingsCloud.faceSeen(devId(panel), face);
        }
        // Opens the camera settings through the toolbar's menu item, the same action a tap on it
        // performs.
        panel.getToolBar().getMenu().performIdentifierAction(R.id.action_camera_setting, 0);
        CameraSettingsTest.clickText(next(com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity.class), "Face recognition");
        return next(FaceDetectActivity.class);
    }

    /** The rows a list shows. */
    private static int count(Activity page, int list) {
        // Counts through the adapter rather than the laid-out children, so rows that are not on
        // screen are counted too.
        return ((android.widget.AdapterView<?>) page.findViewById(list)).getAdapter().getCount();
    }

    private static void clickRow(Activity page, int list, int position) {
        android.widget.AdapterView<?> rows = page.findViewById(list);
        // getView binds a fresh row for the position, and clicking it fires that row's own
        // listener; idle then runs the work the click posted.
        rows.getAdapter().getView(position, null, rows).performClick();
        idle();
    }

    private static JSONObject face(int index) {
        // Reads the home's faces from the cloud rather than from the page, so the assertions below
        // check what was saved.
        return CameraSettingsCloud.homeFaces(currentHomeId()).getJSONObject(index);
    }

    @Test
    public void theFacesOfAHomeListAndOneIsConfirmedAndOneDeleted() {
        // Two new faces are seen; the dialog that opens with the page leads, through its positive
        // button, to the page for confirming them.
        FaceDetectActivity page = facePage(panel("faces@example.com", "sp_camera_pro"), null, null);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FaceRecognitionAddFaceActivity add = next(FaceRecognitionAddFaceActivity.class);
        // "1/2" means the first of the two unconfirmed faces is showing.
        assertEquals("1/2", AppDriver.text(add, R.id.tv_face_add_count));
        // Agreeing and refusing act on the two faces in turn: the cloud then stores type 0 for the
        // first face and type 1 for the second.
        click(add, R.id.btn_face_add_agree);
        click(add, R.id.btn_face_add_refuse);
        assertEquals(0, face(0).getIntValue("type"));
        assertEquals(1, face(1).getIntValue("type"));

        // The stranger tab lists only the refused face, so it shows one row.
        click(page, R.id.tv_face_tab_stranger);
        assertEquals(1, count(page, R.id.rv_face_detect_list));
        click(page, R.id.tv_face_edit);
        ListView menu = dialog().getListView();
        // The first item of the edit menu opens the delete page.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        FaceRecognitionDeleteFaceActivity delete = next(FaceRecognitionDeleteFaceActivity.class);
        // Select-all picks the one stranger; after the confirm dialog the cloud keeps only the
        // confirmed face, and the delete list is empty.
        click(delete, R.id.cb_face_select_all);
        click(delete, R.id.btn_face_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, CameraSettingsCloud.homeFaces(currentHomeId()).size());
        assertEquals(0, count(delete, R.id.rv_face_delete_list));
    }

    /** Chooses the position in the action sheet shown last. */
    private static void sheet(int position) {
        // The action sheet is looked up inside the latest dialog, so a sheet must already be
        // showing when this is called.
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_sheet);
        sheet.performItemClick(sheet.getAdapter().getView(position, null, sheet), position, position);
        idle();
    }

    @Test
    public void aFaceIsRenamedAndItsRecordsListedAndDeleted() {
        CameraPanelActivity panel = panel("member@example.com", "sp_camera_pro");
        // Recording a null face creates the face with one sighting; passing its id twice to
        // facePage adds two more, giving the 3 records asserted below.
        String id = CameraSettingsCloud.faceSeen(devId(panel), null).getString("id");
        FaceDetectActivity page = facePage(panel, id, id);
        // The new face is reached from the stranger tab, and its row opens the member page.
        click(page, R.id.tv_face_tab_stranger);
        clickRow(page, R.id.rv_face_detect_list, 0);
        FaceRecognitionMemberActivity member = next(FaceRecognitionMemberActivity.class);
        assertEquals(3, count(member, R.id.record_rv));

        click(member, R.id.tv_edit_face);
        // The second sheet option asks for a name; saving it updates both the cloud face and the
        // name shown on the page.
        sheet(1);
        ((EditText) dialog().findViewById(R.id.et_dialog_input)).setText("Alice");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Alice", face(0).getString("name"));
        assertEquals("Alice", AppDriver.text(member, R.id.tv_member_name));

        click(member, R.id.tv_edit_face);
        // The first sheet option lets a record row be picked; deleting it takes the records from 3
        // to 2, in the cloud and in the list.
        sheet(0);
        clickRow(member, R.id.record_rv, 0);
        click(member, R.id.btn_delete);
        assertEquals(2, CameraSettingsCloud.homeRecords(currentHomeId()).size());
        assertEquals(2, count(member, R.id.record_rv));
    }

    @Test
    public void theRecordListLoadsTheNextPageWhenScrolledToItsEnd() {
        // 31 null entries create 31 new faces, each with one record; the first page shows only 30
        // of them.
        String[] seen = new String[31];
        FaceDetectActivity page = facePage(panel("pages@example.com", "sp_camera_pro"), seen);
        click(page, R.id.btn_face_records);
        FaceRecognitionRecordActivity records = next(FaceRecognitionRecordActivity.class);
        assertEquals(30, count(records, R.id.record_rv));
        android.widget.AbsListView rows = records.findViewById(R.id.record_rv);
        // Ten scrolls of a full list height reach the end of the list; idle then lets the next
        // page load, bringing in the 31st record.
        for (int i = 0; i < 10; i++) {
            rows.scrollListBy(rows.getHeight());
        }
        idle();
        assertEquals(31, count(records, R.id.record_rv));
    }

    @Test
    public void theHomesRecognitionRecordsAreListedAndDeleted() {
        // Two new faces give the home two recognition records.
        FaceDetectActivity page = facePage(panel("records@example.com", "sp_camera_pro"), null, null);
        click(page, R.id.btn_face_records);
        FaceRecognitionRecordActivity records = next(FaceRecognitionRecordActivity.class);
        assertEquals(2, count(records, R.id.record_rv));
        // Two clicks on the edit control before delete leave both records selected, as the zero
        // count afterwards shows.
        click(records, R.id.tv_edit_face);
        click(records, R.id.tv_edit_face);
        click(records, R.id.btn_delete);
        assertEquals(0, CameraSettingsCloud.homeRecords(currentHomeId()).size());
        // When the last record goes, the empty view is shown.
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void theOldPagesBasicFunctionsChooseTheNightVision() {
        // The classic camera product leads to the old settings pages rather than the new ones.
        CameraPanelActivity panel = panel("oldbasic@example.com", "sp_camera_classic");
        // the camera reports its night vision
        TuyaHomeSdk.newDeviceInstance(devId(panel)).publishDps("{\"108\":\"0\"}", AppDriver.MUST_PASS);
        // idle delivers the published value, so dp 108 reads "0" before the settings open.
        idle();
        panel.getToolBar().getMenu().performIdentifierAction(R.id.action_camera_setting, 0);
        Activity settings = next(com.tuya.smart.ipc.old.panelmore.activity.CameraSettingActivity.class);
        oldRow(settings, "Basic functions").performClick();
        Activity basic = next(com.tuya.smart.ipc.old.panelmore.activity.CameraFunctionActivity.class);
        oldRow(basic, "Night vision").performClick();
        idle();
        // Choosing the second sheet option writes "1" to dp 108, and the row's subtitle then reads
        // "Off".
        sheet(1);
        assertEquals("1", TuyaHomeSdk.getDataInstance().getDeviceBean(devId(panel)).getDps().get("108"));
        assertEquals("Off", ((TextView) oldRow(basic, "Night vision").findViewById(R.id.menu_list_sub_title)).getText().toString());
    }

    /**
     * Binds each row through the adapter and returns the first one that contains the title text;
     * if none does, it throws AssertionError, so the test fails naming the missing row.
     */
    private static View oldRow(Activity page, String title) {
        android.widget.AdapterView<?> list = page.findViewById(R.id.rv_common_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (CameraSettingsTest.find(row, title) != null) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aScenesFaceConditionChoosesAPersonAndStrangers() throws Exception {
        // A home with devices is set up first; the camera is then activated into it directly,
        // without the pairing pages.
        Activity shell = SceneTest.homeWithDevices("facescene@example.com");
        String devId = PairingCloud.get().activate(currentHomeId(), "sp_camera_pro", "cam1", null).getString("devId");
        // After the type and name are set on this face, the scene's face page below lists a row
        // named Alice.
        JSONObject alice = CameraSettingsCloud.faceSeen(devId, null);
        alice.put("type", 0);
        alice.put("name", "Alice");
        click(shell, R.id.btn_scene_add_smart);
        SmartAddActivity editor = next(SmartAddActivity.class);
        AppDriver.type(editor, R.id.et_scene_name, "Someone at the door");
        click(editor, R.id.btn_scene_add_condition);
        SceneTest.row(next(ConditionCreateListActivity.class), "Face recognition");
        SceneTest.row(next(DeviceChooseActivity.class), "Smart Camera Pro");
        Activity faces = next(com.tuya.smart.scene.condition.activity.FaceDetectActivity.class);
        // Picking both Alice and Stranger makes the scene save two conditions.
        SceneTest.row(faces, "Alice");
        SceneTest.row(faces, "Stranger");
        click(faces, R.id.btn_scene_next);
        SceneTest.addDeviceAction(editor, "Socket (Wi-Fi)", "Switch", "ON");
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        // The first condition matches a known face whose id is Alice's; the second matches any
        // face that is not known.
        JSONArray conditions = SceneCloud.get().scenes(currentHomeId()).getJSONObject(0).getJSONArray("conditions");
        assertEquals("[[\"$bknow\",\"==\",true],[\"$faceId\",\"inRange\",\"" + alice.getString("id") + "\"]]",
                conditions.getJSONObject(0).getString("expr"));
        assertEquals("[[\"$bknow\",\"==\",false]]", conditions.getJSONObject(1).getString("expr"));
    }
}
