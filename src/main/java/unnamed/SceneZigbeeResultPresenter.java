/*
 * Shows which scene tasks succeeded and which failed. initTaskList reads the task map from the
 * launching intent, sizes the content area from the task count and fills the view. handleMessage
 * refreshes the same view from a message with what 2001. Both paths pass the task manager's device
 * names alongside the two lists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;

import java.util.List;
import java.util.Map;

public class SceneZigbeeResultPresenter extends BasePresenter {
    private Activity activity;
    private ISceneZigbeeView view;

    private SceneZigbeeTaskManager taskManager;


    public SceneZigbeeResultPresenter(Context context, ISceneZigbeeView view) {
        // The context must be an Activity, since initTaskList reads its launching intent.
        this.activity = (Activity) context;
        this.taskManager = new SceneZigbeeTaskManager(context);
        this.view = view;


    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                Result result = (Result) msg.obj;
                // The Result's payload is expected to be a map holding sucTasks and failTasks
                // lists; every message, handled or not, still reaches the base handler.
                Map map = (Map) result.getObj();
                List<SceneTask> sucSceneTasks = (List<SceneTask>)map.get("sucTasks");
                List<SceneTask> failSceneTasks = (List<SceneTask>)map.get("failTasks");

                view.updateSceneTaskList(sucSceneTasks, failSceneTasks, taskManager.getDeviceNames());

                break;
        }
        return super.handleMessage(msg);
    }


    public void initTaskList(){
        Map<String, List<SceneTask>> map;
        final Intent intent = activity.getIntent();
        map = (Map<String, List<SceneTask>>) intent.getSerializableExtra("zigbeeTask");


        int taskSize = taskManager.parseTasks(map).size();

        // Each task row takes 40 dip on top of 119 dip of fixed content, and resizing only happens
        // past 215, so from three tasks on (3*40+119=239), while two give 199 and keep the layout.
        // With 12 tasks, 480+119=599 exceeds 550 by 49, so the list shrinks to 431 and the total
        // is clamped to 550, both converted to pixels.
        int listHeight = 40 * taskSize;
        int height = listHeight + 119;
        if(height > 215){
            // 内容高度上限为550，超出部分从列表高度中扣除
            if(height > 550) {
                int overflowHeight = height - 550;
                listHeight -= overflowHeight;
                height = 550;
            }

            view.resetContentLayoutHeight(DisplayUtils.dip2px(activity, height), DisplayUtils.dip2px(activity, listHeight));
        }
        List<SceneTask> sucSceneTasks = map.get("sucTasks");
        List<SceneTask> failSceneTasks = map.get("failTasks");
        view.updateSceneTaskList(sucSceneTasks, failSceneTasks, taskManager.getDeviceNames());
        if(failSceneTasks.isEmpty()){
            view.hideFailButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public List<SceneTask> getTasks(){
        return taskManager.getTasks();
    }
}
