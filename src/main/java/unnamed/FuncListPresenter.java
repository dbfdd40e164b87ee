/*
 * Saves the chosen functions of a device or group as scene actions, using the state kept by
 * FuncListBasePresenter. saveOperate stores the operation data under the group id or the device
 * id, and saveAllTasks writes each chosen task into the scene.
 */
package unnamed;

import android.app.Activity;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.action.view.IFuncListView;

import java.util.List;

public class FuncListPresenter extends FuncListBasePresenter {
    public FuncListPresenter(Activity activity, IFuncListView view) {
        super(activity, view);
    }

    @Override
    public void saveOperate() {
        if (isGroup) {
            model.saveOperateData(String.valueOf(groupId), operateData);
        } else {
            model.saveOperateData(devId, operateData);
        }
    }

    @Override
    public void saveAllTasks() {
        if (getChosenTasks().isEmpty()) {
            return;
        }
        List<SceneTask> tasks = getChosenTasks();
        for (SceneTask task : tasks) {
            // In edit mode every task replaces the action at taskTempId; otherwise each is
            // appended. One count event is posted per task, and finishPage runs only when at least
            // one task was chosen.
            if (isTaskEdit()) {
                SceneManager.getInstance().replaceAction(sceneId, task, taskTempId);
            } else {
                SceneManager.getInstance().addAction(sceneId, task);
            }
            SceneEventDispatcher.postCountEvent(-1);
        }
        finishPage();
    }
}
