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

import com.tuya.smart.android.network.cloud.BleCloud;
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
    private static String meshLights(String productId, boolean sig) {
        String meshId = BleCloud.get().createMesh(currentHomeId(), "tymesh1", sig).getString("meshId");
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> node = new HashMap<>();
            node.put("meshId", meshId);
            node.put("nodeId", "000" + i);
            node.put("bleType", sig ? "sigmesh" : "mesh");
            PairingCloud.get().activate(currentHomeId(), productId, "light" + i, node);
        }
        return meshId;
    }

    /** The settings page of the home's first device, from its panel. */
    private static PanelMoreActivity settings(Activity shell) {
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
        String devId = more.getIntent().getStringExtra("extra_panel_dev_id");
        assertEquals("Hall light", TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getName());

        click(more, R.id.btn_panel_remove);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, homeDevices().size());
        assertTrue(TuyaHomeSdk.getDataInstance().getDeviceBean(devId) == null);
        assertTrue(more.isFinishing());
    }
}
