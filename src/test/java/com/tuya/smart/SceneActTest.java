package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.SceneCloud;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.LightOperateActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Scene actions: a colour light's colour, brightness and temperature; Zigbee sub-device actions written to their gateways.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneActTest {

    @Test
    public void aColourLightActionSetOnTheLightPageIsSavedAndRunSetsTheLight() throws Exception {
        Activity shell = SceneTest.homeWithDevices("colour@example.com");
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
        click(light, R.id.btn_light_save);
        assertTrue(light.isFinishing() && functions.isFinishing());
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();

        JSONObject dps = SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0).getJSONArray("actions")
                .getJSONObject(0).getJSONObject("executorProperty");
        assertEquals("colour", dps.getString("2"));
        assertEquals(200, dps.getIntValue("3"));
        assertEquals(100, dps.getIntValue("4"));
        assertEquals("00ff000078ffff", dps.getString("5"));
        ((ViewGroup) shell.findViewById(R.id.ll_scene_manual)).getChildAt(0).performClick();
        AppDriver.settle();
        assertEquals("colour", SceneTest.dp("clight1", "2"));
        assertEquals(200, SceneTest.dp("clight1", "3"));
        assertEquals("00ff000078ffff", SceneTest.dp("clight1", "5"));
    }
}
