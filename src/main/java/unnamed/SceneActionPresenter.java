/*
 * Serves the scene action type chooser, opening the screen for each kind of action and passing on
 * the scene id read from the launching intent. Manual and smart scene choices open mist pages with
 * the given tasks as parameters, while push, delay and device choices start activities. The
 * presenter registers on the event bus when built and finishes its activity when a code event
 * arrives; onDestroy clears the activity and unregisters.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.activity.ChooseManualActivity;
import com.tuya.smart.scene.action.activity.ChooseSmartActivity;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneActionPresenter extends BasePresenter implements ScenePageCloseEvent {

    private Activity activity;
    private String sceneId;

    public SceneActionPresenter(Context context) {
        activity = (Activity) context;
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        TuyaSdk.getEventBus().register(this);
    }

    public void openChooseManual(List<SceneTask> sceneTaskList) {
        Map params = new HashMap();
        params.put("scenes", sceneTaskList);
        params.put("extra_scene_id", sceneId);
        // The tasks and scene id go into a plain map under "scenes" and "extra_scene_id", which
        // the mist page receives along with its page file name.
        MistPageOpener.open(ChooseManualActivity.class, activity, "scene_choose_manual.mist", params, "family");
    }

    public void openChooseSmart(List<SceneTask> smartTask) {
        Map params = new HashMap();
        params.put("scenes", smartTask);
        params.put("extra_scene_id", sceneId);
        MistPageOpener.open(ChooseSmartActivity.class, activity, "scene_choose_smart.mist", params, "family");
    }

    /**
     * 收到页面关闭事件，关闭Activity
     */
    @Override
    public void onEvent(SceneCodeEvent event) {
        activity.finish();
    }

    @Override
    public void onDestroy() {
        // The activity is cleared before unregistering; after this no open method can be used.
        activity = null;
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void openPushOperator() {
        Intent intent = new Intent(activity, PushOperatorActivity.class);
        // Push and phone flags are forwarded unchanged from this screen's own intent, defaulting
        // to false.
        intent.putExtra("isChoosePush", activity.getIntent().getBooleanExtra("isChoosePush", false));
        intent.putExtra("isChoosePhone", activity.getIntent().getBooleanExtra("isChoosePhone", false));
        intent.putExtra("extra_scene_id", sceneId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    public void openDelay() {
        Intent intent = new Intent(activity, DelayActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }

    public void openDeviceChoose(int type, boolean isOpenZigbee) {
        Intent intent = new Intent(activity, DeviceChooseActivity.class);
        intent.putExtra("extra_scene_id", sceneId);
        // Zigbee launches also forward the gateway id and the map of already chosen dps, which
        // DeviceChoosePresenter reads to preselect dps; other launches send only the scene id and
        // type.
        if (isOpenZigbee) {
            intent.putExtra("isRNZigbee", true);
            intent.putExtra("gwId", activity.getIntent().getStringExtra("gwId"));
            intent.putExtra("taskDevDp", activity.getIntent().getSerializableExtra("taskDevDp"));
        }
        intent.putExtra("type", type);
        ActivityNavigator.startIntent(activity, intent, 0, false);
    }
}
