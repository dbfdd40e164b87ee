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
        return PreConditionEditor.getInstance().resetToAllDayPreCondition(sid);
    }

    public List<SmartSceneBean> getAllScenes(){
        return SceneCacheDataManager.a().b();
    }

    public List<SmartSceneBean> getCachedScenes() {
        return SceneCacheDataManager.a().c();
    }

    public Map<String, SmartSceneBean> getSceneMap(){
        return SceneCacheDataManager.a().d();
    }

    public SmartSceneBean getScene(String sceneId){
        return SceneCacheDataManager.a().d().get(sceneId);
    }

    public void putScene(SmartSceneBean scene) {
        SceneCacheDataManager.a().d().put(scene.getId(), scene);
    }

    public SmartSceneBean getCurrentScene() {
        return SceneCacheDataManager.a().e();
    }

    public void saveScene(SmartSceneBean scene){
        SceneCacheDataManager.a().a(scene);
    }

    public void setScenes(List<SceneBean> beans){
        SceneCacheDataManager.a().a(beans);
    }

    public void requestScenes(SceneCacheDataManager.SceneDataRequestListener listener){
        SceneCacheDataManager.a().a(listener);
    }

    public void updateScene(String sid, String name){
        SceneCacheDataManager.a().a(sid, name);
    }

    public String getSceneField(String key){
        return SceneCacheDataManager.a().a(key);
    }

    public void clearSceneCache() {
        SceneCacheDataManager.a().f();
    }

    static class SingletonHolder {
        private static final SceneManager INSTANCE = new SceneManager();
    }

}
