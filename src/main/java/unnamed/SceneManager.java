/*
 * Serves as the single entry point for scene editing and the scene cache. Condition, action and
 * precondition calls are handed to their editor singletons; the rest pass straight through to the
 * SDK's scene cache manager. The editors act only on the cache's current scene. So saveScene must
 * first store the scene whose id is later passed as sid, and calls with any other sid change
 * nothing.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;

import java.util.List;
import java.util.Map;

public class SceneManager {

    public static SceneManager getInstance(){
        return SingletonHolder.INSTANCE;
    }


    public void saveCondition(String sid, SceneCondition condition, int index) {
        // An index of 0 or more replaces the condition in place, and an index past the end changes
        // nothing. A negative index appends, so saveCondition(sid, c, -1) adds c.
        if (index > -1) {
            SceneConditionEditor.getInstance().replaceConditionAt(sid, condition, index);
        } else {
            SceneConditionEditor.getInstance().addCondition(sid, condition);
        }
    }


    public void removeCondition(String sid, int index) {
        SceneConditionEditor.getInstance().removeConditionAt(sid, index);
    }

    public void updateConditions(String sid, List<SceneCondition> conditions, int overrideMode) {
        SceneConditionEditor.getInstance().updateConditions(sid, conditions, overrideMode);
    }

    public void removeConditionsByEntityId(String sid, String entityId) {
        SceneConditionEditor.getInstance().removeConditionsByEntityId(sid, entityId);
    }

    public void replaceAction(String sid, SceneTask task, int index) {
        SceneActionEditor.getInstance().replaceAction(sid, task, index);
    }

    public void addAction(String sid, SceneTask task) {
        SceneActionEditor.getInstance().addAction(sid, task);
    }

    public void removeAction(String sid, int index) {
        SceneActionEditor.getInstance().removeAction(sid, index);

    }

    public void updateActions(String sid, List<SceneTask> tasks, int overrideMode) {
        SceneActionEditor.getInstance().updateActions(sid, tasks, overrideMode);
    }

    public void setPreCondition(String sid, PreCondition preCondition) {
        PreConditionEditor.getInstance().replacePreConditions(sid, preCondition);
    }

    public List<PreCondition> getPreConditions(String sid) {
        // Despite its name, this overwrites the current scene's preconditions with a single
        // all-day time check. It returns null when sid doesn't match the current scene.
        return PreConditionEditor.getInstance().resetToAllDayPreCondition(sid);
    }

    public List<SmartSceneBean> getAllScenes(){
        // Returns the cache's manual scene list; getCachedScenes below returns its automations
        // instead.
        return SceneCacheDataManager.getInstance().getManualScenes();
    }

    public List<SmartSceneBean> getCachedScenes() {
        return SceneCacheDataManager.getInstance().getAutomations();
    }

    public Map<String, SmartSceneBean> getSceneMap(){
        return SceneCacheDataManager.getInstance().getSceneMap();
    }

    public SmartSceneBean getScene(String sceneId){
        return SceneCacheDataManager.getInstance().getSceneMap().get(sceneId);
    }

    public void putScene(SmartSceneBean scene) {
        // Keyed by the scene's own id, so a scene with an existing id replaces the earlier entry
        // in that map.
        SceneCacheDataManager.getInstance().getSceneMap().put(scene.getId(), scene);
    }

    public SmartSceneBean getCurrentScene() {
        return SceneCacheDataManager.getInstance().getCurrentScene();
    }

    public void saveScene(SmartSceneBean scene){
        // The stored scene becomes the one that every editor method above reads and mutates.
        SceneCacheDataManager.getInstance().setCurrentScene(scene);
    }

    public void setScenes(List<SceneBean> beans){
        SceneCacheDataManager.getInstance().setSceneList(beans);
    }

    public void requestScenes(SceneCacheDataManager.SceneDataRequestListener listener){
        SceneCacheDataManager.getInstance().requestSceneList(listener);
    }

    public void updateScene(String sid, String name){
        // Stores name under the key sid through the cache manager's putValue; getSceneField reads
        // values by key through getValue.
        SceneCacheDataManager.getInstance().putValue(sid, name);
    }

    public String getSceneField(String key){
        return SceneCacheDataManager.getInstance().getValue(key);
    }

    public void clearSceneCache() {
        SceneCacheDataManager.getInstance().clearCache();
    }

    static class SingletonHolder {
        /**
         * Created once, on the first getInstance call, through class initialisation.
         */
        private static final SceneManager INSTANCE = new SceneManager();
    }

}
