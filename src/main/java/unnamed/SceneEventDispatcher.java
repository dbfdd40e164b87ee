package unnamed;

import com.tuya.smart.android.base.TuyaSmartSdk;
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
        TuyaSmartSdk.getEventBus().post(new SceneToggleEvent(enabled));
    }

    public static void postStepEvent() {
        TuyaSmartSdk.getEventBus().post(new SceneStepEvent(1));
    }

    public static void postCountEvent(int count) {
        TuyaSmartSdk.getEventBus().post(new SceneCountEvent(count));
    }

    public static void postIndexEvent(int index) {
        TuyaSmartSdk.getEventBus().post(new SceneIndexEvent(index));
    }

    public static void postFunctionEvent(FunctionListBeanWrapper data) {
        TuyaSmartSdk.getEventBus().post(new SceneFunctionEvent(data));
    }

    public static void postRefreshEvent() {
        TuyaSmartSdk.getEventBus().post(new SceneRefreshEvent2());
    }

    public static void postNameEvent(String name) {
        TuyaSmartSdk.getEventBus().post(new SceneNameEvent(name));
    }

    public static void postConditionsEvent(List<SceneCondition> datas) {
        TuyaSmartSdk.getEventBus().post(new SceneConditionsEvent(datas));
    }
}
