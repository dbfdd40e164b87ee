package com.tuya.smart;

import static com.tuya.smart.AppDriver.currentHomeId;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.pull;
import static com.tuya.smart.AppDriver.settle;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.reactnative.activity.RNPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The rest of Bluetooth and mesh: the cloud mesh groups' panels, the SIG-mesh group list, the mesh housekeeping, the
 * mesh firmware transfer and the link layer's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshRestTest {

    /** A cloud group of the home's two mesh lights on the mesh's group address; the Home tab opens its panel. */
    private static RNPanelActivity meshGroupPanel(String account, String productId, boolean sig, String localId) {
        Activity shell = userWithHome(account, null, null, "Living room");
        String meshId = MeshTest.meshLights(productId, sig);
        long groupId = FamilyCloud.get().addGroup(currentHomeId(), "Lamps", Arrays.asList("light1", "light2"));
        Map<String, Object> fields = new HashMap<>();
        fields.put("meshId", meshId);
        fields.put("localId", localId);
        fields.put("type", 1);
        fields.put("productId", productId);
        FamilyCloud.get().updateGroup(groupId, fields);
        pull(shell);
        PanelTest.row(shell, "Lamps").findViewById(R.id.cv_dev_item).performClick();
        return next(RNPanelActivity.class);
    }

    private static void switchOnAndBothFollow(RNPanelActivity panel) {
        PanelTest.js(panel).callNativeMethod("TYRCTPanelManager", "putDpData", Collections.singletonMap("1", true),
                new PanelTest.Answers(), new PanelTest.Answers());
        settle();
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("light1").getDps().get("1"));
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("light2").getDps().get("1"));
    }

    @Test
    public void aBleMeshGroupPanelSwitchesBothLightsByMulticast() {
        RNPanelActivity panel = meshGroupPanel("meshgroup@example.com", "mesh_light", false, "8001");
        assertTrue(panel.getPresenter() instanceof unnamed.BlueMeshGroupPanelPresenter);
        switchOnAndBothFollow(panel);
    }

    @Test
    public void aSigMeshGroupPanelSwitchesBothLightsByMulticast() {
        RNPanelActivity panel = meshGroupPanel("siggroup@example.com", "sigmesh_light", true, "c001");
        assertTrue(panel.getPresenter() instanceof unnamed.SigMeshGroupPanelPresenter);
        switchOnAndBothFollow(panel);
    }
}
