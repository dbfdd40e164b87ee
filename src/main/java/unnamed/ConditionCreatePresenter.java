/*
 * Presents the condition kinds for a new automation condition; init asks the model to load the
 * weather kinds. Each time the conditions change, every wrapper that holds a chosen value becomes
 * a weather condition for its city. That condition is saved into the scene, its wrapper's choice
 * is cleared, and two scene events are posted.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;

/**
 * The list of condition kinds for a new automation condition: the weather ones, a schedule and a device. A weather
 * value chosen for a place (on its value page) becomes the scene's condition.
 */
public class ConditionCreatePresenter extends AbstractConditionPresenter {

    public ConditionCreatePresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }

    @Override
    public void init() {
        model.loadWeather();
    }

    @Override
    protected void onConditionChanged() {
        for (ConditionBeanWrapper wrapper : model.getConditionList()) {
            Object key = wrapper.getChooseKey();
            // Wrappers with no chosen value are skipped, so only choices just made on a value page
            // are turned into conditions.
            if (key == null) {
                continue;
            }
            PlaceFacadeBean place = new PlaceFacadeBean();
            // The entity id must be a numeric city id, or parseLong throws.
            place.setCityId(Long.parseLong(wrapper.getEntityId()));
            place.setCity(wrapper.getEntityName());
            SceneCondition condition = SceneCondition.createWeatherCondition(place, wrapper.getEntitySubId(), null);
            // The expression is built from the chosen key under "$" and the sub id; the display
            // text is the wrapper's name, a colon and the described value.
            condition.setExpr(SceneDisplayHelper.buildConditionValues(wrapper, key, "$", wrapper.getEntitySubId()));
            condition.setExtraInfo(SceneDisplayHelper.buildConditionExtraInfo(wrapper, false, false, key, wrapper.getEntitySubId()));
            condition.setExprDisplay(wrapper.getName() + ":" + SceneDisplayHelper.describeCondition(wrapper, false, false));
            condition.setIconUrl(wrapper.getIconUrl());
            // Clearing the key before saving keeps the next change from adding the same condition
            // again.
            wrapper.setChooseKey(null);
            SceneManager.getInstance().saveCondition(sceneId, condition, -1);
            SceneEventDispatcher.postIndexEvent(-1);
            SceneEventDispatcher.postCodeEvent();
        }
    }
}
