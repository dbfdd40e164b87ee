/*
 * Static helpers that each build one event object from their arguments and post it on the bus
 * returned by TuyaSdk.getEventBus(). Callers pick the method for the change they report, and the
 * event classes in this package carry the payload. postCodeEvent and postStepEvent take no
 * argument and always send fixed values, 999 and 1.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

/**
 * Posts scene editing events on the SDK event bus.
 */
public class SceneEventDispatcher {

    public static void postCodeEvent() {
        TuyaSdk.getEventBus().post(new SceneCodeEvent(999));
    }

    public static void postToggleEvent(boolean enabled) {
        TuyaSdk.getEventBus().post(new SceneToggleEvent(enabled));
    }

    public static void postStepEvent() {
        TuyaSdk.getEventBus().post(new SceneStepEvent(1));
    }

    public static void postCountEvent(int count) {
        TuyaSdk.getEventBus().post(new SceneCountEvent(count));
    }

    public static void postIndexEvent(int index) {
        TuyaSdk.getEventBus().post(new SceneIndexEvent(index));
    }

    public static void postFunctionEvent(FunctionListBeanWrapper data) {
        TuyaSdk.getEventBus().post(new SceneFunctionEvent(data));
    }

    public static void postRefreshEvent() {
        TuyaSdk.getEventBus().post(new SceneRefreshEvent2());
    }

    public static void postNameEvent(String name) {
        TuyaSdk.getEventBus().post(new SceneNameEvent(name));
    }

    public static void postConditionsEvent(List<SceneCondition> datas) {
        TuyaSdk.getEventBus().post(new SceneConditionsEvent(datas));
    }
}
