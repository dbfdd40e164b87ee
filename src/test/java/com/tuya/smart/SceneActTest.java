/*
 * Builds scene actions through the editor pages and checks what is saved in the scene cloud and
 * what running the scene does to the devices. Most tests start from SceneTest's home with devices
 * and add a colour light, or Zigbee gateways and plugs, through the pairing cloud. The Zigbee
 * tests share zigbeeResult: it edits a one-action scene, adds plugs on an online and an offline
 * gateway, and saves. The test then reads the result page's success and failure rows. Saved
 * actions are read back as JSON, with the data points keyed by string ids.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.SceneCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.LightOperateActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SceneZigbeeResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * Scene actions: a colour light's colour, brightness and temperature; Zigbee sub-device actions written to their gateways.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneActTest {

    /**
     * Sets hue, brightness and temperature on the light page and saves the scene. The saved data
     * points must match, and running the scene from its row must set the same values on the light.
     */
    @Test
    public void aColourLightActionSetOnTheLightPageIsSavedAndRunSetsTheLight() throws Exception {
        Activity shell = SceneTest.homeWithDevices("colour@example.com");
        // Adds the colour light to the current home, so the device chooser can offer it.
        PairingCloud.get().activate(AppDriver.currentHomeId(), "dj_light_colour", "clight1", null);
        click(shell, R.id.btn_scene_add_manual);
        ManualAddActivity editor = next(ManualAddActivity.class);
        type(editor, R.id.et_scene_name, "Reading");
        click(editor, R.id.btn_scene_add_action);
        SceneTest.row(next(ActionChooseActivity.class), "Control a device");
        SceneTest.row(next(DeviceChooseActivity.class), "Colour light (Wi-Fi)");
        ActionCreateListActivity functions = next(ActionCreateListActivity.class);
        SceneTest.row(functions, "Colour light");
        LightOperateActivity light = next(LightOperateActivity.class);
        ((SeekBar) light.findViewById(R.id.sb_light_hue)).setProgress(120);
        ((SeekBar) light.findViewById(R.id.sb_light_brightness)).setProgress(200);
        ((SeekBar) light.findViewById(R.id.sb_light_temp)).setProgress(100);
        // One save closes the light page and also the function list under it, returning to the
        // editor.
        click(light, R.id.btn_light_save);
        assertTrue(light.isFinishing() && functions.isFinishing());
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();

        // Reads the first scene's first action; its executorProperty holds the data points keyed
        // by string ids.
        JSONObject dps = SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0).getJSONArray("actions")
                .getJSONObject(0).getJSONObject("executorProperty");
        assertEquals("colour", dps.getString("2"));
        assertEquals(200, dps.getIntValue("3"));
        assertEquals(100, dps.getIntValue("4"));
        assertEquals("00ff000078ffff", dps.getString("5"));
        ((ViewGroup) shell.findViewById(R.id.ll_scene_manual)).getChildAt(0).performClick();
        // The tap on the first manual scene row runs the scene; settle lets the commands reach the
        // device before its data points are read.
        AppDriver.settle();
        assertEquals("colour", SceneTest.dp("clight1", "2"));
        assertEquals(200, SceneTest.dp("clight1", "3"));
        assertEquals("00ff000078ffff", SceneTest.dp("clight1", "5"));
    }

    /**
     * Reads a child view of a view group by index, so only rows already added as children can be
     * read; an index past the end gives null from getChildAt and fails on the next call.
     */
    private static String rowTitle(Activity page, int list, int position) {
        View row = ((ViewGroup) page.findViewById(list)).getChildAt(position);
        return ((TextView) row.findViewById(R.id.tv_row_title)).getText().toString();
    }

    /**
     * Builds the extra fields for a Zigbee plug: the gateway id under "meshId" and a display name,
     * which the editor later uses to find the plug.
     */
    private static java.util.Map<String, Object> subDevice(String gateway, String name) {
        java.util.Map<String, Object> fields = new java.util.HashMap<>();
        fields.put("meshId", gateway);
        fields.put("name", name);
        return fields;
    }

    /** An edited scene with a Zigbee plug on an online gateway and one on an offline gateway: the dialog after save. */
    private static SceneZigbeeResultActivity zigbeeResult(String account) {
        Activity shell = SceneTest.homeWithDevices(account);
        long home = AppDriver.currentHomeId();
        PairingCloud.get().activate(home, "wg_zigbee", "gw1", null);
        // The second gateway is added offline, so the plug on it is expected in the failure list.
        PairingCloud.get().activate(home, "wg_zigbee", "gw2", Collections.singletonMap("isOnline", (Object) false));
        PairingCloud.get().activate(home, "zig_plug", "zplug1", subDevice("gw1", "Hall plug"));
        PairingCloud.get().activate(home, "zig_plug", "zplug2", subDevice("gw2", "Porch plug"));
        // The scene starts with one socket action, so the two plug actions make three in total.
        SceneTest.scene(home, "Night", null, SceneTest.switchOn("sock1"));
        AppDriver.settle();
        // Opens the first manual scene row for editing.
        SceneTest.edit(shell, R.id.ll_scene_manual, 0);
        ManualEditActivity editor = next(ManualEditActivity.class);
        SceneTest.addDeviceAction(editor, "Hall plug", "Switch", "ON");
        SceneTest.addDeviceAction(editor, "Porch plug", "Switch", "ON");
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        return next(SceneZigbeeResultActivity.class);
    }

    /**
     * All tests here create or edit a single scene, so the first scene of the current home is the
     * one under test.
     */
    private static JSONArray savedActions() throws Exception {
        return SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0).getJSONArray("actions");
    }

    /**
     * After confirming, only the actions the gateways took are kept. These are the socket action
     * and the Hall plug, which sits at index 1.
     */
    @Test
    public void savingASceneWithZigbeeActionsShowsWhatTheGatewaysTookAndKeepsThose() throws Exception {
        SceneZigbeeResultActivity result = zigbeeResult("zigbee@example.com");
        assertEquals("Hall plug", rowTitle(result, R.id.ll_zigbee_suc, 0));
        assertEquals("Porch plug", rowTitle(result, R.id.ll_zigbee_fail, 0));
        click(result, R.id.btn_zigbee_confirm);
        AppDriver.settle();
        JSONArray actions = savedActions();
        assertEquals(2, actions.size());
        assertEquals("zplug1", actions.getJSONObject(1).getString("entityId"));
    }

    /**
     * The offline gateway is brought back before the retry. The new result page then lists the
     * Porch plug second among the successes, has no failure rows and hides the retry button;
     * confirming keeps all three actions.
     */
    @Test
    public void retryWritesTheFailedZigbeeActionsOnceTheirGatewayIsBack() throws Exception {
        SceneZigbeeResultActivity result = zigbeeResult("retry@example.com");
        FamilyCloud.get().updateDevice("gw2", Collections.singletonMap("isOnline", (Object) true));
        click(result, R.id.btn_zigbee_retry);
        AppDriver.settle();
        SceneZigbeeResultActivity again = next(SceneZigbeeResultActivity.class);
        assertEquals("Porch plug", rowTitle(again, R.id.ll_zigbee_suc, 1));
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.ll_zigbee_fail)).getChildCount());
        assertEquals(View.GONE, again.findViewById(R.id.btn_zigbee_retry).getVisibility());
        click(again, R.id.btn_zigbee_confirm);
        AppDriver.settle();
        assertEquals(3, savedActions().size());
    }

    /**
     * The scene is built with brightness 100 and temperature 50. The light page must open with
     * those values, and after the brightness changes to 150 the scene must still have one action,
     * replaced in place, with its temperature kept.
     */
    @Test
    public void editingALightActionOnTheLightPageReplacesIt() throws Exception {
        Activity shell = SceneTest.homeWithDevices("relight@example.com");
        long home = AppDriver.currentHomeId();
        PairingCloud.get().activate(home, "dj_light_colour", "clight1", null);
        java.util.Map<String, Object> dps = new java.util.HashMap<>();
        dps.put("2", "colour");
        dps.put("3", 100);
        dps.put("4", 50);
        dps.put("5", "ff00000000ffff");
        SceneTest.scene(home, "Dim", null, TuyaHomeSdk.getSceneManagerInstance().createDpTask("clight1", dps));
        AppDriver.settle();
        SceneTest.edit(shell, R.id.ll_scene_manual, 0);
        ManualEditActivity editor = next(ManualEditActivity.class);
        ((ViewGroup) editor.findViewById(R.id.ll_scene_actions)).getChildAt(0).performClick();
        // Lets the editor's action row open its page before the function list is read.
        AppDriver.idle();
        SceneTest.row(next(ActionCreateListActivity.class), "Colour light");
        LightOperateActivity light = next(LightOperateActivity.class);
        // Lets the light page load the action's stored values before the brightness bar is read.
        AppDriver.idle();
        SeekBar brightness = light.findViewById(R.id.sb_light_brightness);
        assertEquals(100, brightness.getProgress());
        brightness.setProgress(150);
        click(light, R.id.btn_light_save);
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        JSONArray actions = savedActions();
        assertEquals(1, actions.size());
        assertEquals(150, actions.getJSONObject(0).getJSONObject("executorProperty").getIntValue("3"));
        assertEquals(50, actions.getJSONObject(0).getJSONObject("executorProperty").getIntValue("4"));
    }
}
