/*
 * Sets up Bluetooth mesh lights in the simulated pairing and BLE clouds, then drives their
 * settings page and the local group page. meshLights is shared with MeshRestTest. settings reaches
 * the first device's settings from its panel after a pull refresh of the Home tab. One test
 * renames and removes a light and checks the SDK's device cache. The other groups two lights while
 * one is silent and checks the failure dialog and the group ids the cloud records.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.homeDevices;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.rows;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Mesh devices' settings and local mesh groups.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshTest {

    /** Two mesh lights of one mesh of the current home (nodes 0001, 0002); returns the mesh id. */
    static String meshLights(String productId, boolean sig) {
        // The mesh is made in the current home, so a user with a home must already be signed in.
        // sig chooses SIG mesh both for the mesh and for the nodes' bleType.
        String meshId = BleCloud.get().createMesh(currentHomeId(), "tymesh1", sig).getString("meshId");
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> node = new HashMap<>();
            node.put("meshId", meshId);
            // i runs 1 to 2, so node ids are "0001" and "0002" and device ids "light1" and
            // "light2".
            node.put("nodeId", "000" + i);
            node.put("bleType", sig ? "sigmesh" : "mesh");
            PairingCloud.get().activate(currentHomeId(), productId, "light" + i, node);
        }
        return meshId;
    }

    /** The settings page of the home's first device, from its panel. */
    private static PanelMoreActivity settings(Activity shell) {
        // pull refreshes the Home tab so the newly activated devices have rows before row 0 is
        // tapped.
        pull(shell);
        rows(shell).get(0).findViewById(R.id.cv_dev_item).performClick();
        return PanelTest.morePage(next(RNPanelActivity.class));
    }

    @Test
    public void meshLightsSettingsRenameAndRemoveItThroughTheMesh() {
        Activity shell = userWithHome("mesh2@example.com", null, null, "Living room");
        meshLights("mesh_light", false);
        PanelMoreActivity more = settings(shell);

        PanelTest.menu(more, R.id.lv_panel_more, "Rename device");
        ((EditText) dialog().findViewById(R.id.et_dialog_input)).setText("Hall light");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The device id comes from the settings page's own intent extra, so the checks don't
        // assume which light sits in row 0.
        String devId = more.getIntent().getStringExtra("extra_panel_dev_id");
        assertEquals("Hall light", TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getName());

        // Removing and confirming leaves one of the two lights in the home, clears the removed one
        // from the SDK cache and closes the page.
        click(more, R.id.btn_panel_remove);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, homeDevices().size());
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null);
        assertTrue(more.isFinishing());
    }

    /** Taps the device with this name in the group page's list. */
    private static void tap(Activity page, int listId, String name) {
        // The first row whose item equals the name is clicked; if none matches, the test fails
        // with that name.
        android.widget.ListView list = page.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void aLocalMeshGroupTakesTheLightsThatAnswerAndListsTheOneThatDoesNot() {
        Activity shell = userWithHome("mesh2@example.com", null, null, "Living room");
        meshLights("mesh_light", false);
        // light2 is silenced, so it does not answer when the group is written.
        BleCloud.get().silence("light2");
        PanelTest.menu(settings(shell), R.id.lv_panel_more, "Create group");
        MeshGroupListActivity page = next(MeshGroupListActivity.class);
        settle();
        tap(page, R.id.lv_mesh_group_candidates, "Light (Bluetooth mesh)");
        tap(page, R.id.lv_mesh_group_candidates, "Light (Bluetooth mesh)");
        // Both lights are in the group's device list before saving, even though one will not
        // answer.
        assertEquals(2, ((android.widget.ListView) page.findViewById(R.id.lv_mesh_group_devices)).getAdapter().getCount());
        click(page, R.id.btn_mesh_group_save);
        AppDriver.waitSeconds(2);

        // The partial-failure title shows, only light1's cloud record gets local group 8001, and
        // light2's record has no group list.
        assertEquals(page.getString(R.string.ty_mesh_ble_group_list_failure),
                org.robolectric.Shadows.shadowOf(dialog()).getTitle().toString());
        JSONArray groups = FamilyCloud.get().deviceJson("light1").getJSONArray("localGroups");
        assertEquals("[\"8001\"]", String.valueOf(groups));
        assertTrue(FamilyCloud.get().deviceJson("light2").getJSONArray("localGroups") == null);
        // Confirming the failure dialog closes the group page.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(page.isFinishing());
    }
}
