/*
 * Edits the precondition list of the scene cached as current, and does nothing unless that scene's
 * id matches the given sid. One method swaps in the caller's precondition; the other builds an
 * all-day time-check precondition. Both replace the whole list with a single-entry list.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class PreConditionEditor {

    public static PreConditionEditor getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public void replacePreConditions(String sid, PreCondition preCondition) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        if(scene == null || !TextUtils.equals(scene.getId(),sid)){
            return;
        }
        List<PreCondition> preConditionList = new ArrayList<>();
        preConditionList.add(preCondition);
        // Any existing preconditions are discarded, not merged.
        scene.setPreConditions(preConditionList);
    }

    public List<PreCondition> resetToAllDayPreCondition(String sid) {
        SmartSceneBean scene = SceneManager.getInstance().getCurrentScene();
        List<PreCondition> preConditions = null;
        // When the scene is missing or its id differs, nothing changes and null is returned.
        if(scene != null && TextUtils.equals(scene.getId(),sid)){
            PreCondition preCondition = new PreCondition();
            PreConditionExpr expr = new PreConditionExpr();
            expr.setCityName("");
            expr.setCityId("");
            expr.setStart("00:00");
            expr.setEnd("23:59");
            expr.setLoops("1111111");
            expr.setTimeInterval("allDay");
            preCondition.setCondType("timeCheck");
            // Uses the phone's default time zone id at the moment of the call.
            expr.setTimeZoneId(TimeZone.getDefault().getID());
            preCondition.setExpr(expr);
            preConditions = new ArrayList<>();
            preConditions.add(preCondition);
            scene.setPreConditions(preConditions);
        }
        return preConditions;
    }

    static class SingletonHolder {
        /**
         * Created once, on the first getInstance call, through class initialisation.
         */
        private static final PreConditionEditor INSTANCE = new PreConditionEditor();
    }
}
