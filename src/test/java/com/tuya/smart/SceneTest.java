/*
 * Drives the app's scene and automation screens through Robolectric, in the style of a user
 * tapping through pages, and checks both what the screens show and what the scene cloud has
 * stored. The helpers set up a logged-in user with a current home and devices, open the shell's
 * scene tab, and walk chooser pages in order. Each walk relies on next() returning the page the
 * previous click started, so steps must run in the order they are written. Scenes can also be
 * created directly through the SDK. Device state is read back through dp() and saved scene JSON
 * through SceneCloud.get().scenes(), so each test checks both the UI and the cloud's copy.
 */
package com.tuya.smart;

import static com.tuya.smart.AppDriver.click;
import static com.tuya.smart.AppDriver.createHome;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.type;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.makeCurrentHome;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.SceneCloud;

import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.action.activity.ActionChooseActivity;
import com.tuya.smart.scene.action.activity.ActionCreateListActivity;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.PhoneBuyActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.OperateListActivity;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.activity.DevConditionCreateListActivity;
import com.tuya.smart.scene.edit.activity.CoverSettingActivity;
import com.tuya.smart.scene.edit.activity.EffectivePeriodActivity;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.main.activity.SceneSortActivity;
import com.tuya.smart.scenewidget.provider.SceneControlWidgetProvider;
import com.tuya.smart.scenewidget.service.SceneGridWidgetService;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.main.activity.MatrixSceneExecuteActivity;

import org.junit.Test;

import unnamed.WidgetActionNames;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scenes and automations: the scene tab, creating, running, enabling, editing, sorting, conditions and actions.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /** Opens the home shell's scene tab (the middle one). */
    static Activity sceneTab(Activity shell) {
        ((ViewGroup) shell.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        // The tab click only posts its work, so the looper is run here; without this, callers
        // would read the scene lists before the tab has filled them.
        idle();
        return shell;
    }

    /** The names shown in one of the scene tab's lists. */
    static List<String> names(Activity shell, int list) {
        // Reads child rows in display order, so callers' equality checks also check ordering. An
        // empty list yields an empty result, which is how later tests see that a home has no
        // scenes of a kind.
        List<String> names = new ArrayList<>();
        ViewGroup rows = shell.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_scene_name)).getText().toString());
        }
        return names;
    }

    /** Creates a scene in the home through the SDK: a tap-to-run one when the condition is null. */
    static void scene(long homeId, String name, SceneCondition condition, SceneTask action) {
        // A null condition sends a null condition list, which is what makes the scene tap-to-run;
        // the action is always wrapped as a one-element list. idle() afterwards runs pending work
        // so the stored scene is there before the next call.
        TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, name, false, "", condition == null ? null
                        : Collections.singletonList(condition), Collections.singletonList(action), null, 1,
                new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Turns a cloud error into a test failure instead of letting the scene
                        // silently not exist.
                        throw new AssertionError(errorMessage);
                    }
                });
        idle();
    }

    /**
     * Builds a task that sets dp "1" to true on the device; tests later check the same key through
     * dp(devId, "1").
     */
    static SceneTask switchOn(String devId) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        return TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, dps);
    }

    /** Taps the row with that title in a page's list. */
    static void tap(Activity page, int list, String title) {
        // Matches the row title exactly and clicks only the first match, then runs the looper so
        // the started page or result is ready for the next step.
        ViewGroup rows = page.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_row_title)).getText().toString())) {
                rows.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        // Failing loudly here keeps a renamed or missing row from silently clicking nothing and
        // letting later steps fail somewhere unrelated.
        throw new AssertionError("no row " + title);
    }

    /**
     * The chooser pages used below put their rows in the same ll_scene_rows list, so one helper
     * serves all of them.
     */
    static void row(Activity page, String title) {
        tap(page, R.id.ll_scene_rows, title);
    }

    /** From the scene editor: adds an action that sets a device's function to a value. */
    static void addDeviceAction(Activity editor, String device, String function, String value) {
        // Each next() takes the page the previous tap started: action type, then device, then its
        // function list, then the value list. The final Next is pressed on the function list page,
        // not on the value page, which returns to it after a value is picked.
        click(editor, R.id.btn_scene_add_action);
        row(next(ActionChooseActivity.class), "Control a device");
        row(next(DeviceChooseActivity.class), device);
        ActionCreateListActivity functions = next(ActionCreateListActivity.class);
        row(functions, function);
        choice(next(OperateListActivity.class), value);
        click(functions, R.id.btn_scene_next);
    }

    /** From the scene editor: adds a delay action. */
    static void addDelay(Activity editor, int seconds) {
        // The delay is typed into a text field as its decimal string, then saved; no next()
        // follows, since saving returns straight to the editor.
        click(editor, R.id.btn_scene_add_action);
        row(next(ActionChooseActivity.class), "Delay");
        DelayActivity delay = next(DelayActivity.class);
        type(delay, R.id.et_delay_seconds, String.valueOf(seconds));
        click(delay, R.id.btn_delay_save);
    }

    /**
     * Reads the device's current dp value from the SDK's cached data, which is how tests see the
     * effect of running a scene.
     */
    static Object dp(String devId, String dp) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get(dp);
    }

    /** A user with the home "Sea house", a socket and a light (both off), on the scene tab. */
    static Activity homeWithDevices(String account) {
        // Both devices are activated into whichever home userWithHome made current, so
        // currentHomeId() must be read after that call. Both start off, as the doc comment says.
        Activity shell = userWithHome(account, null, null, "Living room");
        PairingCloud.get().activate(AppDriver.currentHomeId(), "cz_socket", "sock1", null);
        PairingCloud.get().activate(AppDriver.currentHomeId(), "dj_light", "light1", null);
        return sceneTab(shell);
    }

    @Test
    public void aTapToRunSceneWithTwoDeviceActionsAndADelayRunsFromTheList() {
        // The colour light is added on top of the standard socket and light so that two actions
        // follow the delay.
        Activity shell = homeWithDevices("runner@example.com");
        PairingCloud.get().activate(AppDriver.currentHomeId(), "dj_light_colour", "lamp1", null);
        click(shell, R.id.btn_scene_add_manual);
        ManualAddActivity editor = next(ManualAddActivity.class);
        addDeviceAction(editor, "Socket (Wi-Fi)", "Switch", "ON");
        addDelay(editor, 5);
        addDeviceAction(editor, "Light (Wi-Fi)", "Switch", "ON");
        addDeviceAction(editor, "Colour light (Wi-Fi)", "Switch", "ON");
        ((Switch) editor.findViewById(R.id.sw_scene_top)).setChecked(true);
        click(editor, R.id.btn_scene_save);
        // unnamed: the name dialog's Save names the scene and saves it
        ((android.widget.EditText) shadowOf(AppDriver.dialog()).getView()).setText("Evening");
        AppDriver.dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The editor finishing shows that saving succeeded and the page closed.
        assertTrue(editor.isFinishing());
        // Lets the save reach the cloud and the scene tab refresh its lists before they are read.
        AppDriver.settle();
        assertEquals(Collections.singletonList("Evening"), names(shell, R.id.ll_scene_manual));
        // The strip is the pager's first child page, and its first child shows the top scene's
        // name.
        ViewGroup strip = (ViewGroup) ((ViewGroup) shell.findViewById(R.id.scenePager)).getChildAt(0);
        assertEquals("Evening", ((TextView) strip.getChildAt(0)).getText().toString());

        ((ViewGroup) shell.findViewById(R.id.ll_scene_manual)).getChildAt(0).performClick();
        // the progress page opens before the cloud's answer arrives
        MatrixSceneExecuteActivity progress = org.robolectric.Robolectric.buildActivity(MatrixSceneExecuteActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Runs the execution that the tap started; the first device action completes at once.
        idle();
        ViewGroup steps = progress.findViewById(R.id.ll_execute_tasks);
        // Step 0 is the socket action before the delay; steps 1 and 2 are the two actions after
        // it, both still waiting.
        assertEquals("Done", ((TextView) steps.getChildAt(0).findViewById(R.id.tv_row_value)).getText().toString());
        assertEquals("After 5s", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_row_value)).getText().toString());
        // the delay holds back every action after it
        assertEquals("After 5s", ((TextView) steps.getChildAt(2).findViewById(R.id.tv_row_value)).getText().toString());
        // The socket changed at once while the light has not, which shows the delay really holds
        // later actions back.
        assertEquals(true, dp("sock1", "1"));
        assertEquals(false, dp("light1", "1"));
        // Advances time past the 5-second delay, after which both later actions have run and their
        // rows read Done.
        AppDriver.waitSeconds(5);
        assertEquals(true, dp("light1", "1"));
        assertEquals(true, dp("lamp1", "1"));
        assertEquals("Done", ((TextView) steps.getChildAt(1).findViewById(R.id.tv_row_value)).getText().toString());
        assertEquals("Done", ((TextView) steps.getChildAt(2).findViewById(R.id.tv_row_value)).getText().toString());
    }

    /** The page started last, given the result the page that the app started it from gets back. */
    static void returnResult(Activity from, Activity page) {
        // Robolectric does not deliver activity results by itself, so the started page's result
        // code and intent are handed back to the page that started it for result.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        idle();
    }

    @Test
    public void anAutomationWithADeviceConditionAScheduleAndAnEffectivePeriodIsEnabledAndDisabled() throws Exception {
        // The door sensor is activated in addition to the standard socket and light so it can
        // serve as the device condition.
        Activity shell = homeWithDevices("auto@example.com");
        PairingCloud.get().activate(AppDriver.currentHomeId(), "zig_sensor", "door1", null);
        click(shell, R.id.btn_scene_add_smart);
        SmartAddActivity editor = next(SmartAddActivity.class);
        type(editor, R.id.et_scene_name, "Door opens");

        // First condition: a device condition on the sensor's Door function, taking the first
        // choice in the list.
        click(editor, R.id.btn_scene_add_condition);
        row(next(ConditionCreateListActivity.class), "Device");
        row(next(DeviceChooseActivity.class), "Door Sensor (Zigbee)");
        row(next(DevConditionCreateListActivity.class), "Door");
        ConditionOperateListActivity door = next(ConditionOperateListActivity.class);
        ((ViewGroup) door.findViewById(R.id.ll_operate_choices)).getChildAt(0).performClick();
        // Runs the looper so the choice is recorded and the editor is ready for the next
        // condition.
        idle();

        click(editor, R.id.btn_scene_add_condition);
        row(next(ConditionCreateListActivity.class), "Schedule");
        ConditionTimerActivity timer = next(ConditionTimerActivity.class);
        // Sets 7:30 on the picker, which the saved schedule shows as "07:30".
        TimePicker picker = timer.findViewById(R.id.tp_scene_timer);
        picker.setHour(7);
        picker.setMinute(30);
        click(timer, R.id.tv_scene_timer_repeat);
        ConditionTimerOptionActivity days = next(ConditionTimerOptionActivity.class);
        ListView list = days.findViewById(R.id.lv_scene_days);
        // Clicks list positions 1 through 5 of the day list; positions 0 and 6 stay unset, which
        // gives the saved loops string "0111110", one character per position.
        for (int day = 1; day <= 5; day++) {
            list.performItemClick(list.getAdapter().getView(day, null, list), day, day);
        }
        click(days, R.id.btn_scene_days_save);
        // Without passing the days page's result back by hand, the timer page would never learn
        // the chosen days.
        returnResult(timer, days);
        click(timer, R.id.btn_scene_timer_save);

        click(editor, R.id.tv_scene_effective_period);
        EffectivePeriodActivity period = next(EffectivePeriodActivity.class);
        ((Switch) period.findViewById(R.id.sw_period_all_day)).setChecked(false);
        type(period, R.id.et_period_start, "08:00");
        type(period, R.id.et_period_end, "18:00");
        click(period, R.id.btn_period_save);
        assertEquals("Effective period: 08:00-18:00", AppDriver.text(editor, R.id.tv_scene_effective_period));

        addDeviceAction(editor, "Socket (Wi-Fi)", "Switch", "ON");
        // The name was already typed, so saving needs no naming dialog, unlike the first test.
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        assertEquals(Collections.singletonList("Door opens"), names(shell, R.id.ll_scene_smart));
        // Reads the home's first stored scene straight from the cloud, so the assertions check the
        // saved rules, not just what the screen shows.
        JSONObject saved = SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0);
        // Condition 0 is the door condition written as an expression on dp1; condition 1 is the
        // schedule, whose expr holds loops and time.
        assertEquals("[[\"$dp1\",\"==\",true]]", saved.getJSONArray("conditions").getJSONObject(0).getString("expr"));
        assertEquals("0111110", saved.getJSONArray("conditions").getJSONObject(1).getJSONArray("expr").getJSONObject(0).getString("loops"));
        assertEquals("07:30", saved.getJSONArray("conditions").getJSONObject(1).getJSONArray("expr").getJSONObject(0).getString("time"));
        // The effective period is saved as a pre-condition, not as one of the conditions.
        assertEquals("08:00", saved.getJSONArray("preConditions").getJSONObject(0).getJSONObject("expr").getString("start"));

        // A new automation starts enabled, and its row's switch reflects that.
        Switch enabled = ((ViewGroup) shell.findViewById(R.id.ll_scene_smart)).getChildAt(0).findViewById(R.id.sw_scene_enable);
        assertTrue(enabled.isChecked());
        enabled.performClick();
        AppDriver.settle();
        // One tap disables the automation in the cloud, and a second tap enables it again.
        assertEquals(false, SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0).getBoolean("enabled"));
        // Looked up again after settling, so the check reads the switch on the row as it is shown
        // now.
        enabled = ((ViewGroup) shell.findViewById(R.id.ll_scene_smart)).getChildAt(0).findViewById(R.id.sw_scene_enable);
        assertFalse(enabled.isChecked());
        enabled.performClick();
        AppDriver.settle();
        assertEquals(true, SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0).getBoolean("enabled"));
    }

    /**
     * Value and condition choice pages share the ll_operate_choices list, so choosing by title
     * goes through tap().
     */
    static void choice(Activity page, String title) {
        tap(page, R.id.ll_operate_choices, title);
    }

    @Test
    public void conditionsOfTheWeatherAtAChosenPlaceADeviceValueAndHowLongADpLasts() throws Exception {
        // The sensor is added so it can be the third, duration-based condition.
        Activity shell = homeWithDevices("conditions@example.com");
        PairingCloud.get().activate(AppDriver.currentHomeId(), "zig_sensor", "door1", null);
        click(shell, R.id.btn_scene_add_smart);
        SmartAddActivity editor = next(SmartAddActivity.class);
        type(editor, R.id.et_scene_name, "Rainy days");

        click(editor, R.id.btn_scene_add_condition);
        row(next(ConditionCreateListActivity.class), "Weather");
        ConditionOperateListActivity weather = next(ConditionOperateListActivity.class);
        // The location is picked first, then the weather choice is made on the same page before
        // saving.
        click(weather, R.id.tv_operate_location);
        row(next(PlaceChooseActivity.class), "London");
        choice(weather, "Rainy");
        click(weather, R.id.btn_operate_save);

        click(editor, R.id.btn_scene_add_condition);
        row(next(ConditionCreateListActivity.class), "Device");
        row(next(DeviceChooseActivity.class), "Light (Wi-Fi)");
        row(next(DevConditionCreateListActivity.class), "Brightness");
        ConditionValueOperatorActivity brightness = next(ConditionValueOperatorActivity.class);
        ((ViewGroup) brightness.findViewById(R.id.ll_operate_operators)).getChildAt(0).performClick();
        // A lone "-" is not accepted: Save leaves the page open, as the next assertion checks.
        type(brightness, R.id.et_operate_value, "-");
        click(brightness, R.id.btn_operate_save);
        assertFalse(brightness.isFinishing());
        // A valid number then saves; with the first operator chosen above, this becomes "<" 100 in
        // the saved rule.
        type(brightness, R.id.et_operate_value, "100");
        click(brightness, R.id.btn_operate_save);

        click(editor, R.id.btn_scene_add_condition);
        row(next(ConditionCreateListActivity.class), "Device");
        row(next(DeviceChooseActivity.class), "Door Sensor (Zigbee)");
        row(next(DevConditionCreateListActivity.class), "Door");
        // The "ON:Lasts for" choice opens a duration picker instead of closing the page.
        choice(next(ConditionOperateListActivity.class), "ON:Lasts for");
        ChooseTimeActivity lasts = next(ChooseTimeActivity.class);
        ViewGroup times = lasts.findViewById(R.id.rv_scene_choose_time);
        // The second duration option is chosen, which is saved as a timeWindow of 300 in the
        // condition's extraInfo.
        times.getChildAt(1).performClick();
        click(lasts, R.id.btn_scene_choose_time_save);

        addDeviceAction(editor, "Socket (Wi-Fi)", "Switch", "ON");
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        com.alibaba.fastjson.JSONArray conditions = SceneCloud.get().scenes(AppDriver.currentHomeId()).getJSONObject(0)
                .getJSONArray("conditions");
        // Conditions are stored in the order they were added: weather, brightness, then the door
        // duration.
        assertEquals(3, conditions.size());
        assertEquals("4401", conditions.getJSONObject(0).getString("entityId"));
        assertEquals("[[\"$condition\",\"==\",\"rainy\"]]", conditions.getJSONObject(0).getString("expr"));
        // The brightness condition is stored on dp3 with the operator and number typed above, and
        // the editor row shows the same rule as text.
        assertEquals("[[\"$dp3\",\"<\",100]]", conditions.getJSONObject(1).getString("expr"));
        assertEquals("Brightness:<100", ((TextView) ((ViewGroup) editor.findViewById(R.id.ll_scene_conditions))
                .getChildAt(1).findViewById(R.id.tv_row_value)).getText().toString());
        // The duration condition is stored with its own entity type and keeps the chosen window in
        // extraInfo.
        assertEquals(13, conditions.getJSONObject(2).getIntValue("entityType"));
        assertEquals(300, conditions.getJSONObject(2).getJSONObject("extraInfo").getIntValue("timeWindow"));
    }

    @Test
    public void actionsRunASceneDisableAnAutomationAndNotifyWhilePhoneCallsStayUnpaid() throws Exception {
        Activity shell = homeWithDevices("actions@example.com");
        long home = AppDriver.currentHomeId();
        PairingCloud.get().activate(home, "zig_sensor", "door1", null);
        // One tap-to-run and one automation are created through the SDK so the action pages have
        // something to pick.
        scene(home, "Movie night", null, switchOn("sock1"));
        scene(home, "Door opens", SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean("door1"),
                "1", EnumRule.newInstance("1", true)), switchOn("light1"));
        // Lets the scene tab take in both scenes before the editor is opened.
        AppDriver.settle();
        click(shell, R.id.btn_scene_add_manual);
        ManualAddActivity editor = next(ManualAddActivity.class);
        type(editor, R.id.et_scene_name, "Leaving");

        click(editor, R.id.btn_scene_add_action);
        // First action: run an existing tap-to-run scene, picked by name.
        row(next(ActionChooseActivity.class), "Run a scene");
        ChooseManualActivity manual = next(ChooseManualActivity.class);
        row(manual, "Movie night");
        click(manual, R.id.btn_scene_next);

        click(editor, R.id.btn_scene_add_action);
        row(next(ActionChooseActivity.class), "Enable or disable an automation");
        ChooseSmartActivity smart = next(ChooseSmartActivity.class);
        // The automation row is tapped twice before Next; the action then saved is ruleDisable, as
        // checked below.
        row(smart, "Door opens");
        row(smart, "Door opens");
        click(smart, R.id.btn_scene_next);

        click(editor, R.id.btn_scene_add_action);
        row(next(ActionChooseActivity.class), "Send a notification");
        PushOperatorActivity notify = next(PushOperatorActivity.class);
        // The count is read from the cloud when the page opens, and it is 0 at that point.
        assertEquals("Phone call notifications left: 0", AppDriver.text(notify, R.id.tv_scene_list_tip));
        // credits bought elsewhere meanwhile: the buy page shows the cloud's count
        com.tuya.smart.android.network.cloud.TuyaCloud.get().addApi("tuya.m.mobile.voice.times.count",
                p -> JSONObject.parseObject("{\"count\":3,\"hasRule\":true}"));
        // The count API now answers 3, and the buy page reads the new value when it opens.
        row(notify, "Phone call notification");
        PhoneBuyActivity buy = next(PhoneBuyActivity.class);
        assertEquals("Phone call notifications left: 3", AppDriver.text(buy, R.id.tv_scene_list_tip));
        // While unpaid, Next shows a toast and keeps the buy page open; after setPaid(true) the
        // same tap finishes it.
        click(buy, R.id.btn_scene_next);
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.isFinishing());
        SceneCloud.get().setPaid(true);
        click(buy, R.id.btn_scene_next);
        assertTrue(buy.isFinishing());
        // After returning, a plain push message is chosen as the notification action instead.
        row(notify, "Push message to the phone");
        click(notify, R.id.btn_scene_next);

        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        // The two SDK-created scenes come first, so the newly saved one is at index 2; its actions
        // keep the order in which they were added.
        com.alibaba.fastjson.JSONArray actions = SceneCloud.get().scenes(home).getJSONObject(2).getJSONArray("actions");
        assertEquals("ruleTrigger", actions.getJSONObject(0).getString("actionExecutor"));
        assertEquals("ruleDisable", actions.getJSONObject(1).getString("actionExecutor"));
        assertEquals("appPushTrigger", actions.getJSONObject(2).getString("actionExecutor"));

        ((ViewGroup) shell.findViewById(R.id.ll_scene_manual)).getChildAt(1).performClick();
        // Row 1 of the manual list is the new scene; running it switches the socket on through the
        // chained scene and disables the automation at index 1.
        AppDriver.settle();
        assertEquals(true, dp("sock1", "1"));
        assertEquals(false, SceneCloud.get().scenes(home).getJSONObject(1).getBoolean("enabled"));
    }

    /** Taps the Edit of the tab's row at that position. */
    static void edit(Activity shell, int list, int position) {
        ((ViewGroup) shell.findViewById(list)).getChildAt(position).findViewById(R.id.tv_scene_edit).performClick();
        // Runs the looper so the edit page, or the refusal dialog for members, is ready to be
        // read.
        idle();
    }

    @Test
    public void editRenamesChangesAnActionAndSetsTheCoverSortMovesAndDeleteRemoves() throws Exception {
        Activity shell = homeWithDevices("editor@example.com");
        long home = AppDriver.currentHomeId();
        // Two tap-to-run scenes are created so the sort page has two rows to reorder.
        scene(home, "Movie night", null, switchOn("sock1"));
        scene(home, "Good night", null, switchOn("light1"));
        AppDriver.settle();

        // Row 0 is the first scene created, so the editor opens pre-filled with its name.
        edit(shell, R.id.ll_scene_manual, 0);
        ManualEditActivity editor = next(ManualEditActivity.class);
        assertEquals("Movie night", AppDriver.text(editor, R.id.et_scene_name));
        type(editor, R.id.et_scene_name, "Cinema");
        ((ViewGroup) editor.findViewById(R.id.ll_scene_actions)).getChildAt(0).performClick();
        // Tapping an existing action reopens its function list, where the value is changed from ON
        // to OFF.
        ActionCreateListActivity functions = next(ActionCreateListActivity.class);
        row(functions, "Switch");
        choice(next(OperateListActivity.class), "OFF");
        click(functions, R.id.btn_scene_next);
        click(editor, R.id.tv_scene_cover);
        // The chosen cover file name appears at the end of the saved background value.
        row(next(CoverSettingActivity.class), "starry.png");
        click(editor, R.id.btn_scene_save);
        AppDriver.settle();
        JSONObject cinema = SceneCloud.get().scenes(home).getJSONObject(0);
        assertEquals("Cinema", cinema.getString("name"));
        // The changed action is saved as a dp map with key "1" now false.
        assertEquals("{\"1\":false}", cinema.getJSONArray("actions").getJSONObject(0).getString("executorProperty"));
        assertTrue(cinema.getString("background").endsWith("starry.png"));

        click(shell, R.id.btn_scene_sort);
        SceneSortActivity sort = next(SceneSortActivity.class);
        ((ViewGroup) sort.findViewById(R.id.ll_scene_rows)).getChildAt(1).performClick();
        // Tapping the second row and pressing Next moves it to the top, giving the order checked
        // below.
        click(sort, R.id.btn_scene_next);
        AppDriver.settle();
        assertEquals(java.util.Arrays.asList("Good night", "Cinema"), names(shell, R.id.ll_scene_manual));

        // After sorting, row 0 is the other scene, so that is the one deleted, leaving only the
        // renamed scene in the list and one in the cloud.
        edit(shell, R.id.ll_scene_manual, 0);
        click(next(ManualEditActivity.class), R.id.btn_scene_delete);
        AppDriver.settle();
        assertEquals(Collections.singletonList("Cinema"), names(shell, R.id.ll_scene_manual));
        assertEquals(1, SceneCloud.get().scenes(home).size());
    }

    @Test
    public void aMemberWithoutTheAdminRoleIsRefusedAndAnUnnamedOrEmptySceneIsNotSaved() {
        // The member account is registered first and then logged out, so that homeWithDevices can
        // log the owner in.
        AppDriver.register("member@example.com", "secret123");
        com.tuya.smart.android.network.cloud.TuyaCloud.get().logout();
        Activity shell = homeWithDevices("owner@example.com");
        long home = AppDriver.currentHomeId();
        scene(home, "Movie night", null, switchOn("sock1"));
        // The member is invited with the admin flag false, which is what makes the later actions
        // refused.
        TuyaHomeSdk.getMemberInstance().addMemberAccount(home, "1", "member@example.com", false, AppDriver.MUST_PASS);
        idle();

        click(shell, R.id.btn_scene_add_manual);
        ManualAddActivity editor = next(ManualAddActivity.class);
        // With no name, Save asks for a name first; with a name but no actions, it shows a toast
        // and stays open.
        click(editor, R.id.btn_scene_save);
        assertEquals("Name the scene", shadowOf(AppDriver.dialog()).getTitle().toString());
        type(editor, R.id.et_scene_name, "Empty");
        click(editor, R.id.btn_scene_save);
        assertEquals("Add at least one action", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // The member logs in, accepts the invitation and makes the shared home current, so the tab
        // shows the owner's scene.
        AppDriver.login("member@example.com");
        AppDriver.families().processInvitation(home, true, AppDriver.MUST_PASS);
        AppDriver.makeCurrentHome(home, "Sea house");
        AppDriver.settle();
        assertEquals(Collections.singletonList("Movie night"), names(shell, R.id.ll_scene_manual));
        // Adding and sorting are each refused with a dialog, which is dismissed so the next check
        // reads the next dialog.
        for (int button : new int[]{R.id.btn_scene_add_manual, R.id.btn_scene_sort}) {
            click(shell, button);
            assertEquals("Members cannot do this", shadowOf(AppDriver.dialog()).getTitle().toString());
            AppDriver.dialog().dismiss();
        }
        // Editing is refused too, and no page is started as a result.
        edit(shell, R.id.ll_scene_manual, 0);
        assertEquals("Members cannot do this", shadowOf(AppDriver.dialog()).getTitle().toString());
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Lets the widget's command thread and then the main looper run. */
    static void settleWidget() throws InterruptedException {
        // Ten rounds of 50 ms sleep and settle give the widget's thread about half a second, and
        // any work it posts back to the main looper runs after each round.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            AppDriver.settle();
        }
    }

    @Test
    public void theWidgetListsTheTapToRunScenesRunsOneAndAsksToLogInWhenLoggedOut() throws Exception {
        Activity shell = homeWithDevices("widget@example.com");
        long home = AppDriver.currentHomeId();
        scene(home, "Movie night", null, switchOn("sock1"));
        scene(home, "Door opens", SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean("sock1"),
                "1", EnumRule.newInstance("1", true)), switchOn("light1"));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        // Creating the widget triggers its provider's update, and settleWidget() lets that finish.
        int widget = widgets.createWidget(SceneControlWidgetProvider.class, R.layout.widget_scene_control_widget);
        settleWidget();

        android.widget.RemoteViewsService.RemoteViewsFactory grid = org.robolectric.Robolectric
                .buildService(SceneGridWidgetService.class).create().get().onGetViewFactory(new android.content.Intent());
        // Loading the grid lists only the tap-to-run scene; the automation is left out, so the
        // count is 1.
        grid.onDataSetChanged();
        assertEquals(1, grid.getCount());
        // The remote views are applied into a real view so the cell's text can be read.
        View cell = grid.getViewAt(0).apply(app, new android.widget.FrameLayout(app));
        assertEquals("Movie night", ((TextView) cell.findViewById(R.id.tv_widget_scene_name)).getText().toString());

        // The tap intent carries the scene id as a small JSON object, and onReceive is called
        // directly, as a click on the grid would do.
        android.content.Intent tap = new android.content.Intent(WidgetActionNames.actionGridClick);
        tap.putExtra(WidgetActionNames.operateClickData, "{\"id\":\"" + SceneCloud.get().scenes(home).getJSONObject(0).getString("id") + "\"}");
        new SceneControlWidgetProvider().onReceive(app, tap);
        settleWidget();
        assertEquals(true, dp("sock1", "1"));

        // After logging out, adding another widget makes the provider update again, and the first
        // widget's view then shows the log-in tip.
        com.tuya.smart.android.network.cloud.TuyaCloud.get().logout();
        widgets.createWidget(SceneControlWidgetProvider.class, R.layout.widget_scene_control_widget);
        settleWidget();
        View shown = widgets.getViewFor(widget);
        assertEquals("Log in to use scenes", ((TextView) shown.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void sceneTabListsTheCurrentHomesScenesAndAutomations() {
        // Only the socket and sensor are activated here, and no scene tab is open yet.
        Activity shell = userWithHome("scenes@example.com", null, null, "Living room");
        long sea = AppDriver.currentHomeId();
        PairingCloud.get().activate(sea, "cz_socket", "sock1", null);
        PairingCloud.get().activate(sea, "zig_sensor", "door1", null);
        scene(sea, "Movie night", null, switchOn("sock1"));
        scene(sea, "Door opens", SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean("door1"),
                "1", EnumRule.newInstance("1", true)), switchOn("sock1"));
        // A second home with its own scene checks that the tab shows only the current home's
        // scenes.
        long city = createHome("City flat", "", Collections.singletonList("Kitchen"));
        scene(city, "Good morning", null, switchOn("sock1"));
        // The first home is made current again before the tab is opened.
        makeCurrentHome(sea, "Sea house");

        sceneTab(shell);
        assertEquals(Collections.singletonList("Movie night"), names(shell, R.id.ll_scene_manual));
        assertEquals(Collections.singletonList("Door opens"), names(shell, R.id.ll_scene_smart));

        // Switching the current home while the tab is open refreshes the home name and both lists;
        // the second home has no automation, so its automation list is empty.
        makeCurrentHome(city, "City flat");
        AppDriver.settle();
        assertEquals("City flat", ((TextView) shell.findViewById(R.id.tv_scene_home_name)).getText().toString());
        assertEquals(Collections.singletonList("Good morning"), names(shell, R.id.ll_scene_manual));
        assertEquals(0, ((ViewGroup) shell.findViewById(R.id.ll_scene_smart)).getChildCount());
    }
}
