/*
 * Backs the scene sort screen: it saves a new order, deletes scenes and fills the list from
 * SceneManager's all-scenes or cached-scenes list. The model is given this presenter's handler, so
 * sort and delete results come back through handleMessage, which updates the view and sends a UI
 * update request.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuyasmart.stencil.event.EventSender;

import java.util.List;

public class SceneSortPresenter extends BasePresenter {

    private ISceneSortModel sceneSortModel;
    private ISceneSortView sceneSortView;

    public SceneSortPresenter(Context context, ISceneSortView ISceneSortView) {
        sceneSortModel = new SceneSortModel(context, mHandler);
        this.sceneSortView = ISceneSortView;
    }

    public void saveSceneOrder(List<SmartSceneBean> sceneMenuBeanList){
        sceneSortModel.sortScenes(sceneMenuBeanList);
    }

    public void deleteScene(SmartSceneBean sceneMenuBean){
        sceneSortModel.deleteScene3(sceneMenuBean);
    }

    /**
     * Type 0 shows all scenes, and any other value shows the cached scenes.
     */
    public void refreshScenesByType(int type) {
        if (type == 0) {
            List<SmartSceneBean> sceneDataList = SceneManager.getInstance().getAllScenes();
            sceneSortView.updateData(sceneDataList);
        } else {
            List<SmartSceneBean> sceneDataList = SceneManager.getInstance().getCachedScenes();
            sceneSortView.updateData(sceneDataList);
        }
    }

    /**
     * Even after a case is handled, the message is passed to the base handler, and its return
     * value is returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1500:
                // 排序成功
                sceneSortView.finishActivity();
                EventSender.sendUIUpdateRequest();
                break;
            case 1501:
                // 排序失败
                sceneSortView.showToast(R.string.ty_sort_fail);
                break;
            case 1502:
                // 删除场景成功
                sceneSortView.showToast(R.string.ty_del_scene_succ);
                sceneSortView.removeSuc();
                EventSender.sendUIUpdateRequest();
                break;
            case 1503:
                Result<String> result = (Result<String>) msg.obj;
                sceneSortView.showToast(result.error);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
