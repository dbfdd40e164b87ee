/*
 * Edits the condition list of the scene cached as current. Each method returns without change
 * unless that scene exists and its id equals sid. Conditions are matched by entity type and entity
 * id. Type 9 entries are removed per entity, by updateConditions in mode 9 and by
 * removeConditionsByEntityId. Type 11 entries are deduplicated per entity when added. A missing
 * list is replaced by a fresh one holding the new items.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

public class SceneConditionEditor {

    public static SceneConditionEditor getInstance(){
        return SingletonHolder.INSTANCE;
    }


    public void updateConditions(String sid, List<SceneCondition> conditions, int overrideMode) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if (scene == null){
            return;
        }
        if(TextUtils.equals(sid, scene.getId())){
            List<SceneCondition> sceneConditionsToRemove = new ArrayList<>();

            List<SceneCondition> sceneConditions = scene.getConditions();
            // With no list yet, the new conditions are copied into a fresh list and no override
            // removal happens.
            if(sceneConditions == null){
                List<SceneCondition> newConditions = new ArrayList<>();
                newConditions.addAll(conditions);
                scene.setConditions(newConditions);
            }else{
                int len = sceneConditions.size();
                for (int i = 0; i < len; i++) {
                    SceneCondition condition = sceneConditions.get(i);
                    // Only the first new condition's entity id is compared. With several new
                    // conditions for different entities, only the first entity's old type 9
                    // entries go. An empty input list removes nothing and adds nothing.
                    if(!conditions.isEmpty()){
                        SceneCondition addCondition = conditions.get(0);

                        // in override mode 9, drop existing type-9 conditions of the same entity
                        if (overrideMode == 9
                                && condition.getEntityType() == 9
                                && condition.getEntityId().equals(addCondition.getEntityId())){
                            sceneConditionsToRemove.add(condition);
                        }
                    }
                }
                // Removal happens after the loop so the list isn't changed while indexed; the new
                // conditions are then appended at the end.
                sceneConditions.removeAll(sceneConditionsToRemove);
                sceneConditions.addAll(conditions);
            }
        }
    }

    public void removeConditionsByEntityId(String sid, String entityId) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if(scene != null && TextUtils.equals(sid, scene.getId())){
            List<SceneCondition> sceneConditions = scene.getConditions();
            List<SceneCondition> sceneConditionsToRemove = new ArrayList<>();
            // Only type 9 conditions with this entity id are removed; conditions of other types
            // with the same id stay.
            if (sceneConditions != null && !sceneConditions.isEmpty()){
                for (SceneCondition condition : sceneConditions
                ) {
                    if (condition.getEntityType() == 9
                            && TextUtils.equals(condition.getEntityId(), entityId)){
                        sceneConditionsToRemove.add(condition);
                    }
                }
                sceneConditions.removeAll(sceneConditionsToRemove);
            }
        }
    }

    public void replaceConditionAt(String sid, SceneCondition condition, int index) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if(scene == null || !TextUtils.equals(scene.getId(), sid)){
            return;
        }
        List<SceneCondition> conditions = scene.getConditions();
        // Replacement keeps the position by removing at the index and inserting there. Indices at
        // or past the end are ignored.
        if(conditions != null && conditions.size() > index){
            scene.getConditions().remove(index);
            scene.getConditions().add(index,condition);
        }
    }

    public void addCondition(String sid, SceneCondition condition) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if(scene == null || !TextUtils.equals(scene.getId(), sid)){
            return;
        }
        List<SceneCondition> conditions = scene.getConditions();
        if(conditions != null){
            // a type-11 condition replaces an existing one with the same entity
            if (condition.getEntityType() == 11) {
                SceneCondition existingCondition = null;
                // Only the first matching type 11 condition is removed. The new one is then
                // appended at the end, so the replacement moves to the last position.
                for (SceneCondition item : conditions) {
                    if (item.getEntityType() == 11 &&
                            item.getEntityId().equals(condition.getEntityId())) {
                        existingCondition = item;
                        break;
                    }
                }
                if (existingCondition != null) {
                    conditions.remove(existingCondition);
                }
            }

            conditions.add(condition);
        }else{
            List<SceneCondition> newConditions = new ArrayList<>();
            newConditions.add(condition);
            scene.setConditions(newConditions);
        }
    }

    public void removeConditionAt(String sid, int index) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if(scene == null || !TextUtils.equals(sid, scene.getId())){
            return;
        }
        List<SceneCondition> conditions = scene.getConditions();
        // Indices at or past the end are ignored.
        if(conditions != null && index < conditions.size()){
            conditions.remove(index);
        }
    }

    static class SingletonHolder {
        /**
         * Created once, on the first getInstance call, through class initialisation.
         */
        private static final SceneConditionEditor INSTANCE = new SceneConditionEditor();
    }
}
