/*
 * Creates a new smart scene. loadIntentData starts the editor with an empty action list, and
 * initScene validates the edited conditions and actions and builds a SmartSceneBean. The bean is
 * either created at once or, for ZigBee sub-device scenes, held until a panel validation result
 * arrives through onEvent. Each validation failure posts message 1107 to mHandler with a Result
 * carrying an error code and text, then returns.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.ZigbeeValidateEvent;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.edit.model.IBaseSceneModel;
import com.tuya.smart.scene.edit.view.ISceneEditView;

import java.util.ArrayList;
import java.util.List;

/**
 * description 智能场景添加
 */
public class SmartAddScenePresenter extends BaseScenePresenter implements ZigbeeValidateEvent {
    /**
     * Scene held for panel validation; initScene's local bean shadows it, so it is set only on the
     * ZigBee branch and stays null otherwise.
     */
    private SmartSceneBean bean;

    public SmartAddScenePresenter(Activity activity, ISceneEditView view) {
        super(activity, view);
    }

    /**
     * 创建model
     *
     * @return
     */
    @Override
    protected IBaseSceneModel createSceneModel() {
        return new SmartSceneModel(activity, mHandler);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadIntentData() {
        super.loadIntentData();
        view.updateTaskList(new ArrayList<SceneTask>());
    }

    /**
     * 检查参数配置并保存
     */
    @Override
    public void initScene() {
        if(validateBeforeSave()){
            SmartSceneBean bean = new SmartSceneBean();
            List<SceneCondition> conditions = model.loadConditions();
            List<SceneTask> tasks = model.getSceneTasks();

            // Conditions are mandatory only when hosted by SmartAddActivity; actions are always
            // required, and any error text from CurrentHomeHolder also aborts.
            if (activity instanceof SmartAddActivity) {
                if (conditions == null || conditions.size() == 0) {
                    Message message = mHandler.obtainMessage(1107);
                    message.obj = new Result("100001", activity.getString(R.string.conditions_not_empty));
                    mHandler.sendMessage(message);
                    return;
                }
            }

            if (tasks == null || tasks.size() == 0) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100002", activity.getString(R.string.actions_not_empty));
                mHandler.sendMessage(message);
                return;
            }

            String errorInfo = CurrentHomeHolder.getTaskErrorInfo(tasks);
            if (!TextUtils.isEmpty(errorInfo)) {
                Message message = mHandler.obtainMessage(1107);
                message.obj = new Result("100003", errorInfo);
                mHandler.sendMessage(message);
                return;
            }

            bean.setPreConditions(model.getScene().getPreConditions());
            bean.setName(view.getSceneName());
            bean.setConditions(conditions);
            bean.setActions(tasks);
            bean.setBackground(view.getBgUrl());
            // Outside SmartAddActivity the pinned flag comes from the view's switch; a model match
            // type of 0 is stored as 1, other values pass through.
            if (activity instanceof SmartAddActivity) {
                bean.setTop(false);
            } else {
                bean.setTop(view.getSwitchTop());
            }
            bean.setMatchType(model.getMatchType() == 0 ? 1 : model.getMatchType());

            if(isZigbeeSubDev){
                //发起面板验证，保存场景待验证结果返回后进行
                this.bean = bean;
                view.showZigbeeValidateView();
                // All tasks go out as the first list with an empty second list; createScene2 then
                // runs from onEvent instead of here.
                model.applyLocalTasks(tasks, new ArrayList<SceneTask>());
            } else {
                model.createScene2(bean);
            }
        }
    }

    @Override
    public void onEvent(SceneTaskBundle bundle) {
        // Only counts 20 and 40 are handled; others are ignored. With 20, a non-empty returned
        // list replaces the actions before creating, and is dropped if no bean was stored; an
        // empty list closes the screen.
        if(bundle.getCount() == 20){
            //面板验证结果后续操作
            if(bundle.getTasks() != null && !bundle.getTasks().isEmpty()){
                if(bean != null){
                    bean.setActions(bundle.getTasks());
                    model.createScene2(bean);
                }
            } else {
                // Closes the screen after 100 ms and, for ZigBee sub-device scenes, reports a
                // failed creation through PanelActionSender.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.finishActivity();
                        if(isZigbeeSubDev) {
                            new PanelActionSender().sendCreateSceneResult(activity, false);
                        }
                    }
                }, 100);
            }
        } else if(bundle.getCount() == 40){
            view.showZigbeeValidateView();
            model.retrySendTasks(bundle.getCount());
        }

    }

}
