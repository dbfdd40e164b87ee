/*
 * Event wrapping a list of scene conditions; postConditionsEvent posts it with the caller's list,
 * stored as passed.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;

import java.util.List;

public class SceneConditionsEvent {
    private List<SceneCondition> conditions;

    public SceneConditionsEvent(List<SceneCondition> conditions) {
        this.conditions = conditions;
    }

    public List<SceneCondition> getConditions() {
        return conditions;
    }
}
