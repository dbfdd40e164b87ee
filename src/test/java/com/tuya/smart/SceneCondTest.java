/*
 * Builds automation conditions and checks that they are stored and evaluated. Two tests go through
 * the editor pages: a weather condition whose place is picked on the map, and a door lock
 * condition for chosen members. Both then read the saved condition from the scene cloud. Three
 * tests create automations straight through the SDK and drive them with data point reports from
 * the panel cloud. They then read the target socket's data point through SceneTest.dp, covering a
 * disabled automation, match type and an effective period. settle after each report lets the
 * automation run before the assertion.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.type;
import static com.tuya.smart.SceneTest.homeWithDevices;
import static com.tuya.smart.SceneTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.android.network.cloud.SceneCloud;
import com.tuya.smart.family.activity.MapLocationActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.DoorRecoginitionActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Scene conditions: a weather place picked on the map, a door lock opened by members; automations run by device reports.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneCondTest {

    /**
     * Picks a weather place by tapping the map. The place shown on the map, the shorter city name
     * shown on the condition page, and the entityId stored in the saved condition are all checked.
     */
    @Test
    public void aWeatherPlacePickedOnTheMapComesBackToTheCondition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants location access and sets a last known network location, so the map can centre on
        // the phone's position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(6.75);
        here.setLatitude(52.0);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Bundle meta = new Bundle();
        // Puts the key under the meta-data name that Google Maps reads, so the map page can start.
        meta.putString("com.google.android.geo.API_KEY", "key");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        Activity shell = homeWithDevices("map@example.com");
        click(shell, R.id.btn_scene_add_smart);
        SmartAddActivity editor = next(SmartAddActivity.class);
        type(editor, R.id.et_scene_name, "Rain in London");
        click(editor, R.id.btn_scene_add_condition);
        row(next(ConditionCreateListActivity.class), "Weather");
        ConditionOperateListActivity weather = next(ConditionOperateListActivity.class);
        // Before any pick, the condition page shows this place, even though the phone's location
        // was set above.
        assertEquals("Berlin", AppDriver.text(weather, R.id.tv_operate_location));

        click(weather, R.id.tv_operate_location);
        MapLocationActivity map = next(MapLocationActivity.class);
        View mapView = map.findViewById(R.id.map_location);
        // a tap 100 px west of the phone's position, at zoom 9
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                mapView.getWidth() / 2f - 100, mapView.getHeight() / 2f, 0));
        idle();
        assertEquals("London, England", AppDriver.text(map, R.id.tv_location_place));
        click(map, R.id.btn_location_save);
        // Hands the map page's result back by hand, as Robolectric does not deliver it.
        shadowOf(weather).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle();
        // The condition page shows only the city, while the map showed the city with its region.
        assertEquals("London", AppDriver.text(weather, R.id.tv_operate_location));
        SceneTest.choice(weather, "Rainy");
        click(weather, R.id.btn_operate_save);
        SceneTest.addDeviceAction(editor, "Socket (Wi-Fi)", "Switch", "ON");
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        JSONObject condition = SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0)
                .getJSONArray("conditions").getJSONObject(0);
        // The stored entityId must be the fixed id expected for the picked place, not for the
        // starting one.
        assertEquals("4401", condition.getString("entityId"));
    }

    @Test
    public void aDoorLockOpenedByChosenMembersIsSavedInTheAutomation() throws Exception {
        Activity shell = homeWithDevices("lock@example.com");
        PairingCloud.get().activate(AppDriver.currentHomeId(), "ms_lock", "lock1", null);
        click(shell, R.id.btn_scene_add_smart);
        SmartAddActivity editor = next(SmartAddActivity.class);
        type(editor, R.id.et_scene_name, "Welcome");
        click(editor, R.id.btn_scene_add_condition);
        row(next(ConditionCreateListActivity.class), "Door lock opened by a member");
        row(next(DeviceChooseActivity.class), "Door Lock (Wi-Fi)");
        DoorRecoginitionActivity members = next(DoorRecoginitionActivity.class);
        ViewGroup rows = members.findViewById(R.id.ll_scene_rows);
        // The tap on the first member row marks it with a tick; its title is kept to compare with
        // the saved members.
        rows.getChildAt(0).performClick();
        assertEquals("\u2713", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_row_value)).getText().toString());
        String name = ((TextView) rows.getChildAt(0).findViewById(R.id.tv_row_title)).getText().toString();
        click(members, R.id.btn_scene_next);
        SceneTest.addDeviceAction(editor, "Light (Wi-Fi)", "Switch", "ON");
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        JSONObject condition = SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0)
                .getJSONArray("conditions").getJSONObject(0);
        // The saved condition names the lock and holds a three-part rule. The first part is a JSON
        // array string, the second is "inRange", and the third is a string of digits only; the
        // chosen member's name goes into extraInfo.
        assertEquals(11, condition.getIntValue("entityType"));
        assertEquals("lock1", condition.getString("entityId"));
        JSONArray rule = condition.getJSONArray("expr").getJSONArray(0);
        assertEquals("[\"$devId\",\"lockRecognition\",\"$allData\"]", rule.getString(0));
        assertEquals("inRange", rule.getString(1));
        assertTrue(rule.getString(2).matches("\\d+"));
        assertEquals(name, condition.getJSONObject("extraInfo").getString("members"));
    }

    /**
     * A report of false must not turn the socket on, and a report of true must. The socket is then
     * switched off again and the automation is disabled from its row, so a further true report
     * must leave the socket off.
     */
    @Test
    public void anAutomationRunsWhenTheSensorReportsItsValueAndNotWhenDisabled() throws Exception {
        Activity shell = homeWithDevices("fire@example.com");
        long home = AppDriver.currentHomeId();
        PairingCloud.get().activate(home, "zig_sensor", "door1", null);
        SceneTest.scene(home, "Door opens", SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance()
                .getDeviceBean("door1"), "1", EnumRule.newInstance("1", true)), SceneTest.switchOn("sock1"));
        AppDriver.settle();

        PanelCloud.get().reportDps("door1", Collections.<String, Object>singletonMap("1", false));
        AppDriver.settle();
        assertEquals(false, SceneTest.dp("sock1", "1"));
        PanelCloud.get().reportDps("door1", Collections.<String, Object>singletonMap("1", true));
        AppDriver.settle();
        assertEquals(true, SceneTest.dp("sock1", "1"));

        // Resets the socket so that the last assertion can tell whether the disabled automation
        // fired.
        TuyaHomeSdk.newDeviceInstance("sock1").publishDps("{\"1\":false}", AppDriver.MUST_PASS);
        ((ViewGroup) shell.findViewById(R.id.ll_scene_smart)).getChildAt(0).findViewById(R.id.sw_scene_enable).performClick();
        AppDriver.settle();
        PanelCloud.get().reportDps("door1", Collections.<String, Object>singletonMap("1", true));
        AppDriver.settle();
        assertEquals(false, SceneTest.dp("sock1", "1"));
    }

    /**
     * Creates an automation whose only action switches devId on. A null period means no
     * precondition list is sent. An error reported through the callback is rethrown as an
     * AssertionError, and settle lets the creation finish before the test goes on.
     */
    private static void automation(long home, String name, List<SceneCondition> conditions, PreCondition period,
                                   int matchType, String devId) {
        TuyaHomeSdk.getSceneManagerInstance().createScene(home, name, false, "", conditions,
                Collections.singletonList(SceneTest.switchOn(devId)), period == null ? null
                        : Collections.singletonList(period), matchType, new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        throw new AssertionError(errorMessage);
                    }
                });
        AppDriver.settle();
    }

    /**
     * "Both" has match type 2 and two conditions, and is expected to switch sock1 on only once
     * both hold. "Never" has match type 1, the door condition alone and a period whose loops value
     * is seven zeros. The last assertion expects it never to switch sock2 on, even though its door
     * condition holds.
     */
    @Test
    public void withMatchAllEveryConditionMustHoldAndNothingRunsOutsideTheEffectivePeriod() throws Exception {
        homeWithDevices("rules@example.com");
        long home = AppDriver.currentHomeId();
        PairingCloud.get().activate(home, "zig_sensor", "door1", null);
        PairingCloud.get().activate(home, "cz_socket", "sock2", null);
        SceneCondition door = SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean("door1"),
                "1", EnumRule.newInstance("1", true));
        SceneCondition light = SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean("light1"),
                "1", EnumRule.newInstance("1", true));
        automation(home, "Both", Arrays.asList(door, light), null, 2, "sock1");
        PreConditionExpr never = new PreConditionExpr();
        never.setTimeInterval("allDay");
        never.setLoops("0000000");
        PreCondition period = new PreCondition();
        period.setCondType("timeCheck");
        period.setExpr(never);
        automation(home, "Never", Collections.singletonList(door), period, 1, "sock2");

        // The door alone reports true, before light1 has reported its data point, so sock1 must
        // stay off.
        PanelCloud.get().reportDps("door1", Collections.<String, Object>singletonMap("1", true));
        AppDriver.settle();
        assertEquals(false, SceneTest.dp("sock1", "1"));
        TuyaHomeSdk.newDeviceInstance("light1").publishDps("{\"1\":true}", AppDriver.MUST_PASS);
        // Once light1 is true, the same door report turns sock1 on, while sock2 stays off.
        PanelCloud.get().reportDps("door1", Collections.<String, Object>singletonMap("1", true));
        AppDriver.settle();
        assertEquals(true, SceneTest.dp("sock1", "1"));
        assertEquals(false, SceneTest.dp("sock2", "1"));
    }
}
