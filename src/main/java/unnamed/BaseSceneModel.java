/*
 * Holds the editing state of one smart scene and carries out its cloud and local-gateway
 * operations, reporting each outcome through resultSuccess or resultError with a numeric code.
 * Condition and action lists are read from and edited on SceneManager's current scene. The scene
 * field, chosen by the subclass, backs the name, background, top flag and match type, and is
 * replaced after a successful update. Cloud create, modify and delete go through TuyaHomeSdk.
 * Local gateway task configuration goes through LocalSceneManager, and its outcome is kept in
 * sucTasks and failTasks so that retrySendTasks can resend what failed in an earlier
 * applyLocalTasks or sendLocalTasks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSceneModel extends BaseModel implements IBaseSceneModel {
    /**
     * Set by saveTaskChange, removeCondition, markModified and updateScene, and nothing here
     * clears it; updateScene sets it before sending, so it stays true even if the modify request
     * fails.
     */
    private boolean sceneModified = false;
    protected boolean finished = false;
    /**
     * Outcome of the latest local task run. The result maps hand out these same list objects, not
     * copies, so a later run or retry also changes what an earlier result map shows.
     */
    private List<SceneTask> sucTasks = new ArrayList<>();
    private List<SceneTask> failTasks = new ArrayList<>();
    /**
     * Looked up once per instance; createScene2 checks it for null before logging its event.
     */
    private StatService statService = ((StatService) ServiceLocator.findService(StatService.class.getName()));

    protected List<SceneTask> originalTasks = new ArrayList<>();
    protected List<PreCondition> preConditions = new ArrayList<>();
    /**
     * Both initializers call subclass overrides while the base constructor is still running,
     * before any subclass field is assigned, so overrides must not depend on subclass state.
     */
    protected SmartSceneBean scene = createSceneBean();
    protected Map<String, SmartSceneBean> sceneMap = createSceneMap();
    protected SceneDataBusiness cache = new SceneDataBusiness();
    public BaseSceneModel(Context context, SafeHandler handler) {
        super(context, handler);
    }
    protected abstract SmartSceneBean createSceneBean();
    protected abstract Map<String, SmartSceneBean> createSceneMap();
    @Override
    public boolean supportsLocalScene() {
        return false;
    }
    @Override
    public void markFinished() {
        // Also set by saveTaskChange; nothing here resets it to false.
        finished = true;
    }

    @Override
    public boolean isFinished() {
        return finished;
    }
    @Override
    public List<SceneTask> getSceneTasks(){
        // Reads SceneManager's current scene rather than the scene field. The live list is
        // returned, so callers' edits change that scene, while a null list becomes a fresh empty
        // list that is not attached to it.
        List<SceneTask> tasks = SceneManager.getInstance().getCurrentScene().getActions();
        return tasks != null ? tasks : new ArrayList<SceneTask>();
    }
    @Override
    public void saveTaskChange(SceneTask task, int position){
        markFinished();
        sceneModified = true;
        // Removes by index from the scene whose id is in the scene field, so position must follow
        // that scene's action order.
        SceneManager.getInstance().removeAction(scene.getId(), position);
    }
    @Override
    public String getBackground() {
        return scene.getBackground();
    }
    @Override
    public void deleteScene2() {
        // Reports 1104 with the scene field on success, and 1105 with the SDK code and message on
        // failure.
        TuyaHomeSdk.newSceneInstance(scene.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1105, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1104, scene);
            }
        });
    }
    @Override
    public String getSceneName() {
        return scene.getName() == null ? "" : scene.getName();
    }
    @Override
    public void createScene2(final SmartSceneBean scene){
        // The parameter shadows the scene field, so the new scene is built from the argument and
        // placed in the current home. On success the returned bean is wrapped and stored in
        // SceneManager before 1102 is reported, then a statistics event is logged if a StatService
        // was found; failures report 1103.
        TuyaHomeSdk.getSceneManagerInstance().createScene(
                FamilyHelper.getInstance().getCurrentHomeId(),
                scene.getName(),
                scene.isTop(),
                scene.getBackground(),
                scene.getConditions(),
                scene.getActions(),
                scene.getPreConditions(),
                scene.getMatchType(), new ITuyaResultCallback<SceneBean>() {
                    @Override
                    public void onSuccess(SceneBean result) {
                        handleCreated(result);
                    }

                    private void handleCreated(SceneBean result) {
                        SceneManager.getInstance().putScene(new SmartSceneBean(result));
                        resultSuccess(1102, result);
                        if(statService != null){
                            statService.event("3dc882b1117ac292453db90538944c24");
                        }

                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        resultError(1103, errorCode, error);
                    }
                });
    }
    @Override
    public void updateScene(SmartSceneBean smartSceneBean) {
        // Copies each field the modify request needs into a fresh SceneBean; its id selects which
        // scene newSceneInstance modifies.
        SceneBean smartScene = new SceneBean();
        smartScene.setActions(smartSceneBean.getActions());
        smartScene.setBackground(smartSceneBean.getBackground());
        smartScene.setCode(smartSceneBean.getCode());
        smartScene.setConditions(smartSceneBean.getConditions());
        smartScene.setEnabled(smartSceneBean.isEnabled());
        smartScene.setStickyOnTop(smartSceneBean.isTop());
        smartScene.setId(smartSceneBean.getId());
        smartScene.setName(smartSceneBean.getName());
        smartScene.setMatchType(smartSceneBean.getMatchType());
        smartScene.setBoundForPanel(smartSceneBean.isBoundForPanel());
        smartScene.setPreConditions(smartSceneBean.getPreConditions());
        smartScene.setNewLocalScene(smartSceneBean.isNewLocalScene());
        smartScene.setLocalLinkage(smartSceneBean.isLocalLinkage());
        smartScene.setStickyOnTop(smartSceneBean.isTop());
        sceneModified = true;
        TuyaHomeSdk.newSceneInstance(smartScene.getId()).modifyScene(smartScene, new ITuyaResultCallback<SceneBean>() {
            @Override
            public void onSuccess(SceneBean result) {
                handleModified(result);
            }

            private void handleModified(SceneBean result) {
                SmartSceneBean smartSceneBean = new SmartSceneBean(result);
                SceneManager.getInstance().putScene(smartSceneBean);
                resultSuccess(1106, smartSceneBean);
                // The scene field is replaced only on success and after 1106 has been reported, so
                // the getters read the server's version from then on.
                scene = smartSceneBean;
            }

            @Override
            public void onError(String s, String s1) {
                resultError(1107, s, s1);
            }
        });
    }
    @Override
    public List<SceneTask> getActionTasks() {
        return getSceneTasks();
    }
    @Override
    public void removeCondition(SceneCondition condition, int position) {
        sceneModified  = true;
        List<SceneCondition> conditions = SceneManager.getInstance().getCurrentScene().getConditions();
        // An out-of-range position is ignored, but the modified flag above has already been set.
        if(conditions != null && conditions.size() > position){
            conditions.remove(position);
        }
    }

    @Override
    public void markModified(){
        sceneModified = true;
    }

    @Override
    public List<SceneCondition> getConditions2() {
        return loadConditions();
    }

    @Override
    public List<SceneCondition> getConditionsByDevice(String devId) {
        List<SceneCondition> conditions = new ArrayList<>();
        List<SceneCondition> originalConditions = SceneManager.getInstance().getCurrentScene().getConditions();
        // Keeps only conditions of entity type 9 whose entity id equals devId, in their original
        // order; a null list yields an empty result.
        if(originalConditions == null) return conditions;
        for (SceneCondition condition: originalConditions) {
            if(condition.getEntityType() == 9){
                if(condition.getEntityId().equals(devId)){
                    conditions.add(condition);
                }
            }
        }
        return conditions;
    }

    @Override
    public SmartSceneBean getScene() {
        return scene;
    }

    @Override
    public List<SceneCondition> loadConditions() {
        List<SceneCondition> conditions = SceneManager.getInstance().getCurrentScene().getConditions();
        // Same null handling as getSceneTasks: the live list, or an unattached empty one.
        return conditions == null ? new ArrayList<SceneCondition>() : conditions;
    }
    @Override
    public boolean isModified() {
        return sceneModified;
    }

    @Override
    public void onDestroy() {
        cache.onDestroy();
        LocalSceneManager.release();
    }

    @Override
    public boolean isTop() {
        return scene.isTop();
    }

    @Override
    public void setTop(boolean isTop) {
        scene.setTop(isTop);
    }

    @Override
    public void setLocalLinkage(boolean localLinkage) {
        scene.setLocalLinkage(localLinkage);
    }

    @Override
    public int getMatchType() {
        return scene.getMatchType();
    }

    @Override
    public void setMatchType(int type) {
        scene.setMatchType(type);
    }

    @Override
    public List<SceneTask> getOriginalTasks() {
        return originalTasks;
    }

    @Override
    public void applyLocalTasks(final List<SceneTask> addedTasks, final List<SceneTask> removedTasks) {
        // LocalSceneManager gets copies, so the removeAll on addedTasks in the callback below
        // leaves the lists being configured unchanged.
        final List<SceneTask> addedCommandTaskTmp = new ArrayList<>();
        addedCommandTaskTmp.addAll(addedTasks);
        final List<SceneTask> removedCommandTaskTmp = new ArrayList<>();
        removedCommandTaskTmp.addAll(removedTasks);

        LocalSceneManager.setTasks(addedCommandTaskTmp, removedCommandTaskTmp);

        ITuyaZigBeeConfigLocalSceneCallback callback = new ITuyaZigBeeConfigLocalSceneCallback() {

            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sucSceneTaskList, Map<String, Integer> deleteFailSceneTaskList) {
                Map<String, Object> data = new HashMap<>();
                // Trace: added [A,B,C], removed [D], reported success [A,D]. addedTasks becomes
                // [B,C] and the success list becomes [A], so sucTasks=[A] and failTasks=[B,C].
                // Both the caller's addedTasks and the reported list are changed in place.
                addedTasks.removeAll(sucSceneTaskList);
                sucSceneTaskList.removeAll(removedTasks);
                sucTasks.clear();
                failTasks.clear();
                sucTasks.addAll(sucSceneTaskList);
                failTasks.addAll(addedTasks);
                // tasks without a complete gateway scene id count as failed
                for(SceneTask task : sucSceneTaskList){
                    // The loop walks the reported list but removes from sucTasks, a separate list,
                    // so the iteration is not disturbed. A gateway id holding the literal text
                    // "null" is treated like a missing one.
                    if(task.getSceneIdBean() == null
                            || TextUtils.isEmpty(task.getSceneIdBean().getGwId())
                            || TextUtils.isEmpty(task.getSceneIdBean().getGid())
                            || TextUtils.isEmpty(task.getSceneIdBean().getSid())
                            || TextUtils.equals(task.getSceneIdBean().getGwId(),"null")){
                        sucTasks.remove(task);
                        failTasks.add(task);
                    }
                }
                data.put("sucTasks",sucTasks);
                data.put("failTasks", failTasks);
                data.put("errorCode",deleteFailSceneTaskList);

                // 1112 is reported only when nothing succeeded, nothing failed and no deletion
                // failure came back; every other outcome gives 1108 with the same map.
                if (sucTasks.isEmpty() && failTasks.isEmpty() && deleteFailSceneTaskList.isEmpty()) {
                    resultSuccess(1112, data);
                } else {
                    resultSuccess(1108, data);
                }
            }
        };

        LocalSceneManager.getInstance().startConfigLocalScene(callback);
    }

    @Override
    public void sendLocalTasks(final List<SceneTask> removedTasks) {
        final List<SceneTask> removedLocalTaskTmp = new ArrayList<>();
        removedLocalTaskTmp.addAll(removedTasks);

        // No tasks are added in this run; only the removals are configured.
        LocalSceneManager.setTasks(new ArrayList<SceneTask>(), removedLocalTaskTmp);

        ITuyaZigBeeConfigLocalSceneCallback callback = new ITuyaZigBeeConfigLocalSceneCallback() {

            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sucSceneTaskList, Map<String, Integer> deleteFailSceneTaskList) {
                Map<String, List<SceneTask>> data = new HashMap<>();
                // failTasks ends up as the removed tasks the gateway did not report as done, e.g.
                // removed [A,B] with success [A] gives sucTasks=[A] and failTasks=[B]; the
                // caller's removedTasks is trimmed the same way.
                removedTasks.removeAll(sucSceneTaskList);
                sucTasks.clear();
                failTasks.clear();
                sucTasks.addAll(sucSceneTaskList);
                failTasks.addAll(removedTasks);
                data.put("sucTasks",sucTasks);
                data.put("failTasks", failTasks);
                // Always reports 1110 and, unlike applyLocalTasks, puts no deletion failures in
                // the map.
                resultSuccess(1110, data);
            }
        };

        LocalSceneManager.getInstance().startConfigLocalScene(callback);
    }

    @Override
    public void retrySendTasks(final int code) {
        // Resends the failures left by the previous apply or send; before either has run,
        // failTasks is empty. The copy is what gets sent, so the later removeAll on failTasks does
        // not change it.
        List<SceneTask> retryTmp = new ArrayList<>();
        retryTmp.addAll(failTasks);
        LocalSceneManager.getInstance().retrySendCommandTask(retryTmp, new ITuyaZigBeeConfigLocalSceneCallback() {

            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> sucSceneTaskList, Map<String, Integer> deleteFailSceneTaskList) {
                // Merges without duplicates using SceneTask equality, e.g. sucTasks [A], failTasks
                // [B,C] and retry success [B] give sucTasks [A,B] and failTasks [C].
                for(SceneTask task : sucSceneTaskList){
                    if(!sucTasks.contains(task)) sucTasks.add(task);
                }
                failTasks.removeAll(sucSceneTaskList);
                Map<String, Object> data = new HashMap<>();
                data.put("sucTasks",sucTasks);
                data.put("failTasks", failTasks);
                data.put("errorCode",deleteFailSceneTaskList);
                // The caller's code only selects the reply: 60 gives 1111, and any other value
                // gives 1109.
                if(code == 60){
                    resultSuccess(1111, data);
                }else {
                    resultSuccess(1109, data);
                }
            }
        });
    }
}
