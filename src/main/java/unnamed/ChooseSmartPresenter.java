/*
 * Turns a list of chosen smart scenes into scene tasks and stores them as actions of the current
 * scene. getSmartScenes picks the scene source by type. saveSmartScenes builds one task per scene,
 * hands them to SceneManager with a mode derived from the same type, posts count and code events,
 * then closes the view. setSceneId must be called before saving, because the target scene id comes
 * only from it.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSmartPresenter extends BasePresenter {
    private String sceneId;
    private IChooseSmartView view;

    public ChooseSmartPresenter(Context context, IChooseSmartView view) {
        this.view = view;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Type 0 returns every scene; any other value returns the cached list.
     */
    public List<SmartSceneBean> getSmartScenes(int type) {
        if (type == 0) {
            return SceneManager.getInstance().getAllScenes();
        }
        return SceneManager.getInstance().getCachedScenes();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    public void saveSmartScenes(List<SmartSceneBean> scenes, boolean isEditChooseMode, int type) {
        List<SceneTask> tasks = new ArrayList<>();
        for (SmartSceneBean sceneBean : scenes) {
            HashMap<String, Object> dpValueMap = new HashMap<>();
            dpValueMap.put("-1", "-1");
            SceneTask task = TuyaHomeSdk.getSceneManagerInstance().createDpTask(sceneBean.getId(), dpValueMap);
            task.setExecutorProperty(null);
            task.setDevIcon(sceneBean.getBackground());
            task.setEntityId(sceneBean.getId());
            task.setEntityName(sceneBean.getName());
            // Scenes with at least one condition become enable or disable tasks that follow the
            // scene's current enabled flag; scenes with no conditions become trigger tasks.
            if (sceneBean.getConditions() != null && sceneBean.getConditions().size() > 0) {
                task.setActionExecutor(sceneBean.isEnabled() ? "ruleEnable" : "ruleDisable");
            } else {
                task.setActionExecutor("ruleTrigger");
            }
            tasks.add(task);
        }
        // Type 0 maps to mode 2 and any other type to mode 3, the same split getSmartScenes uses.
        SceneManager.getInstance().updateActions(sceneId, tasks, type == 0 ? 2 : 3);
        SceneEventDispatcher.postCountEvent(-1);
        SceneEventDispatcher.postCodeEvent();
        view.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
