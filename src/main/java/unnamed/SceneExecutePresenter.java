/*
 * Shows the progress of a running smart scene: the constructor builds a model bound to the
 * presenter's handler, then schedules handler messages that release delayed tasks and check for
 * timeouts, while refreshSceneView sizes and fills the view. The delays and tasks lists are
 * consumed in step from the front, so each 912 message releases one delayed task and schedules the
 * next one. Message 913 carries a device task's entity id for a later timeout check.
 */
package unnamed;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneExecuteModel;
import com.tuya.smart.scene.main.view.ISceneExecuteView;

import java.util.List;

public class SceneExecutePresenter extends BasePresenter {
    private List<SceneTaskWrapper> tasks;
    private List<Integer> delays;
    private ISceneExecuteModel model;
    private ISceneExecuteView view;
    private Context context;

    public SceneExecutePresenter(Context context, ISceneExecuteView view, SmartSceneBean smartSceneBean) {
        this.view = view;
        this.context = context;

        model = new SceneExecuteModelImpl(context, mHandler, smartSceneBean);
        model.getTaskWrappers();
        delays = model.getDelayTimes();
        tasks = model.getDelayWrappers();
        // delayed tasks are started one by one, otherwise fall back to a 10 second timeout check
        if (delays != null && !delays.isEmpty()) {
            // Delays are in seconds, so a first delay of 5 posts 912 after 5000 ms; removing it
            // leaves the next delay at the front for the handler.
            mHandler.sendEmptyMessageDelayed(912, delays.get(0) * 1000);
            delays.remove(0);
        } else {
            mHandler.sendEmptyMessageDelayed(910, 10 * 1000);
        }
    }

    public void refreshSceneView() {
        List<SceneTaskWrapper> list = model.getTaskWrappers();
        // Shows at most 4 rows, with one extra row below that: 2 tasks give 3 rows, so 3*56+80 =
        // 248 dp overall and 168 dp for the list; an empty list still gets 1 row.
        int count = list.size() >= 4 ? 4 : list.size() + 1;
        int height = DisplayUtils.dip2px(context, count * 56 + 80);
        int listHeight = DisplayUtils.dip2px(context, count * 56);
        view.resetContentLayoutHeight(height, listHeight);
        view.updateSceneName(model.getSceneName());
        view.updateSceneTaskList(list);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 909:
                view.updateSceneTaskList(model.getTaskWrappers());
                break;
            case 911:
                view.updateSceneTaskList(model.getTaskWrappers());
                break;
            case 910:
                if (model.hasTimedOutTasks()){
                    view.updateSceneTaskList(model.getTaskWrappers());
                }
                break;
            case 912:
                // Each 912 releases only the front task; when tasks is empty, only the next delay
                // is scheduled.
                if (tasks != null && !tasks.isEmpty()) {
                    SceneTaskWrapper task = tasks.remove(0);
                    model.markDelayFinished(task);
                    if(TextUtils.equals(task.getActionExecutor(), "dpIssue")){
                        // check the issued device task again after 10 seconds
                        Message newMsg = mHandler.obtainMessage();
                        newMsg.what = 913;
                        newMsg.obj = task.getEntityId();
                        mHandler.sendMessageDelayed(newMsg, 10000);
                        view.updateSceneTaskList(model.getTaskWrappers());
                    }else {
                        view.updateSceneTaskList(model.getTaskWrappers());
                    }
                }
                if (delays != null && !delays.isEmpty()) {
                    // Each delay counts from the previous release, so delays [5, 3] release tasks
                    // 5 s and 8 s after construction.
                    mHandler.sendEmptyMessageDelayed(912, delays.get(0) * 1000);
                    delays.remove(0);
                }
                break;
            case 913:
                String id = (String) msg.obj;
                // The list is redrawn only when the model reports this one task as timed out.
                if(model.hasTimedOutTask(id)){
                    view.updateSceneTaskList(model.getTaskWrappers());
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mHandler.removeMessages(910);
        mHandler.removeMessages(912);
        ((BaseModel) model).onDestroy();
        super.onDestroy();
    }
}
