/*
 * Device version of the condition presenter. init asks the model to load the device named by
 * devId. Each condition change builds a payload; a null payload is ignored. Otherwise the
 * payload's expression, entity type, display text and any extra info or condition type are copied
 * onto a new device SceneCondition, which is saved with temp id -1 before an index event is
 * posted.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceConditionPresenter extends AbstractConditionPresenter {

    public DeviceConditionPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }

    @Override
    public void init() {
        model.loadDevice(devId);
    }

    @Override
    protected void onConditionChanged() {
        Payload obj = buildPayload();
        if (obj == null) {
            return;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The payload's dev ids serve as both the dp id and the rule code, with an empty rule
        // value; the expression set next replaces what the rule produced.
        SceneCondition sceneCondition = SceneCondition.createDevCondition(deviceBean, obj.getDevIds(), EnumRule.newInstance(obj.getDevIds(), ""));
        sceneCondition.setIconUrl(deviceBean.getIconUrl());
        sceneCondition.setExpr(obj.getExpr());
        sceneCondition.setEntityType(obj.getEntityType());
        if (obj.getExtraInfo() != null) {
            sceneCondition.setExtraInfo(obj.getExtraInfo());
        }
        if (obj.getTempType() != null)
            sceneCondition.setCondType(obj.getTempType());
        sceneCondition.setExprDisplay(obj.getDisplayName());
        SceneManager.getInstance().saveCondition(sceneId, sceneCondition, -1);
        SceneEventDispatcher.postIndexEvent(-1);
    }
}
