package com.tuya.smart;

import static com.tuya.smart.AppDriver.createHome;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.makeCurrentHome;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        idle();
        return shell;
    }

    /** The names shown in one of the scene tab's lists. */
    static List<String> names(Activity shell, int list) {
        List<String> names = new ArrayList<>();
        ViewGroup rows = shell.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_scene_name)).getText().toString());
        }
        return names;
    }

    /** Creates a scene in the home through the SDK: a tap-to-run one when the condition is null. */
    static void scene(long homeId, String name, SceneCondition condition, SceneTask action) {
        TuyaHomeSdk.getSceneManagerInstance().createScene(homeId, name, false, "", condition == null ? null
                        : Collections.singletonList(condition), Collections.singletonList(action), null, 1,
                new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        throw new AssertionError(errorMessage);
                    }
                });
        idle();
    }

    static SceneTask switchOn(String devId) {
        Map<String, Object> dps = new HashMap<>();
        dps.put("1", true);
        return TuyaHomeSdk.getSceneManagerInstance().createDpTask(devId, dps);
    }

    @Test
    public void sceneTabListsTheCurrentHomesScenesAndAutomations() {
        Activity shell = userWithHome("scenes@example.com", null, null, "Living room");
        long sea = AppDriver.currentHomeId();
        PairingCloud.get().activate(sea, "cz_socket", "sock1", null);
        PairingCloud.get().activate(sea, "zig_sensor", "door1", null);
        scene(sea, "Movie night", null, switchOn("sock1"));
        scene(sea, "Door opens", SceneCondition.createDevCondition(TuyaHomeSdk.getDataInstance().getDeviceBean("door1"),
                "1", EnumRule.newInstance("1", true)), switchOn("sock1"));
        long city = createHome("City flat", "", Collections.singletonList("Kitchen"));
        scene(city, "Good morning", null, switchOn("sock1"));
        makeCurrentHome(sea, "Sea house");

        sceneTab(shell);
        assertEquals(Collections.singletonList("Movie night"), names(shell, R.id.ll_scene_manual));
        assertEquals(Collections.singletonList("Door opens"), names(shell, R.id.ll_scene_smart));

        makeCurrentHome(city, "City flat");
        AppDriver.settle();
        assertEquals("City flat", ((TextView) shell.findViewById(R.id.tv_scene_home_name)).getText().toString());
        assertEquals(Collections.singletonList("Good morning"), names(shell, R.id.ll_scene_manual));
        assertEquals(0, ((ViewGroup) shell.findViewById(R.id.ll_scene_smart)).getChildCount());
    }
}
