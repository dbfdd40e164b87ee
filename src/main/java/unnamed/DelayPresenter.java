/*
 * Creates or edits a delay action of a scene from minutes and seconds. The constructor reads the
 * scene id and an optional task index from the launching intent. When an index is present,
 * loadTask looks up that action in the current scene and shows its stored time. saveDelay then
 * either replaces that action in place or appends a new delay action, and posts count and code
 * events afterwards. The context passed in must be an Activity, since the intent is read by
 * casting it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.IActionPresenter;
import com.tuya.smart.scene.action.view.IDelayView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DelayPresenter extends BasePresenter implements IActionPresenter {
    private String sceneId;
    private int taskIndex;
    private SceneTask task;
    private Context context;
    private IDelayView view;

    public DelayPresenter(Context context, IDelayView view) {
        this.context = context;
        this.view = view;
        this.sceneId = ((Activity) this.context).getIntent().getStringExtra("extra_scene_id");
        // -1 means no existing task, so the screen starts without a loaded time and saving adds a
        // new action.
        taskIndex = ((Activity) this.context).getIntent().getIntExtra("extra_task_temp_id", -1);
        if (taskIndex != -1) {
            loadTask();
        }
    }

    private void loadTask() {
        List<SceneTask> sceneTasks = SceneManager.getInstance().getCurrentScene().getActions();
        // An index past the end of the action list leaves task null, which makes saveDelay add
        // rather than replace.
        if (sceneTasks != null && sceneTasks.size() > taskIndex) {
            task = sceneTasks.get(taskIndex);
            Map executeProperty = task.getExecutorProperty();
            if (executeProperty != null) {
                String minute = (String) executeProperty.get("minutes");
                String second = (String) executeProperty.get("seconds");
                // Missing or empty values default to zero, so a property map holding only minutes
                // "5" shows 5 minutes 0 seconds.
                if (TextUtils.isEmpty(minute)) {
                    minute = "0";
                }
                if (TextUtils.isEmpty(second)) {
                    second = "0";
                }
                view.showTime(Integer.parseInt(minute), Integer.parseInt(second));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void addDelayTask(int minute, int second) {
        SceneTask task = new SceneTask();
        task.setActionExecutor("delay");
        Map taskMap = new HashMap();
        // Values are stored as strings, matching how loadTask reads them back with a String cast
        // and parseInt.
        taskMap.put("minutes", "" + minute);
        taskMap.put("seconds", "" + second);
        task.setExecutorProperty(taskMap);
        task.setEntityId("delay");
        task.setEntityName(context.getString(R.string.scene_delay));
        SceneManager.getInstance().addAction(sceneId, task);
    }

    private void updateDelayTask(int minute, int second) {
        Map taskMap = new HashMap();
        taskMap.put("minutes", "" + minute);
        taskMap.put("seconds", "" + second);
        // Only the executor property is swapped; the task keeps its other fields and is written
        // back at its original index.
        task.setExecutorProperty(taskMap);
        SceneManager.getInstance().replaceAction(sceneId, task, taskIndex);
    }

    public void saveDelay(int minute, int second) {
        if (taskIndex == -1) {
            addDelayTask(minute, second);
        } else {
            // An edited index updates only if the loaded task exists and is a delay task;
            // otherwise a new delay action is appended.
            if (task != null && TextUtils.equals(task.getActionExecutor(), "delay")) {
                updateDelayTask(minute, second);
            } else {
                addDelayTask(minute, second);
            }
        }
        SceneEventDispatcher.postCountEvent(-1);
        SceneEventDispatcher.postCodeEvent();
    }
}
