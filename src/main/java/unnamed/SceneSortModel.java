/*
 * Saves the scene order and deletes scenes for the current home. Sorting sends the scene ids in
 * list order. Deletion first clears local Zigbee scenes when a condition-free, non-local scene
 * drives a Zigbee sub-device, then deletes the scene on the server. Sorting reports 1500 or 1501,
 * deletion reports 1502 or 1503, and onDestroy releases LocalSceneManager.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeConfigLocalSceneCallback;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneSortModel extends BaseModel implements ISceneSortModel {
    public SceneSortModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void sortScenes(List<SmartSceneBean> scenes) {
        // Only the ids are sent, so their order in this list becomes the saved order; an empty
        // list sends an empty order.
        List<String> ids = new ArrayList<>();
        for (SmartSceneBean sceneBean : scenes) {
            ids.add(sceneBean.getId());
        }
        TuyaHomeSdk.getSceneManagerInstance().sortSceneList(FamilyHelper.getInstance().getCurrentHomeId(),ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1501, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1500, "");
            }
        });
    }

    @Override
    public void deleteScene3(SmartSceneBean bean) {
        List<SceneTask> tasks = bean.getActions();
        List<SceneCondition> conditions = bean.getConditions();
        // Local linkage scenes, scenes with conditions and scenes without actions skip the local
        // cleanup.
        if (bean.isLocalLinkage()) {
            //是本地联动场景

        } else {
            if (tasks != null && !tasks.isEmpty()) {
                //有子任务列表
                if(conditions==null||conditions.isEmpty()){
                    //没有条件
                    boolean hasZigbeeDevice = false;
                    for (SceneTask temp :
                            tasks) {
                        String id = temp.getEntityId();
                        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
                        // One Zigbee sub-device is enough, and the cleanup then covers every
                        // action of the scene, not only the Zigbee ones.
                        if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                            hasZigbeeDevice = true;
                            break;
                        }
                    }
                    if (hasZigbeeDevice) {
                        removeZigbeeLocalScenes(bean.getActions());
                    }
                }
            }
        }

        // The server delete always runs and does not wait for the local cleanup to finish.
        TuyaHomeSdk.newSceneInstance(bean.getId()).deleteScene(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(1503, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(1502, "");
            }
        });
    }

    /**
     * Copies the actions into a new list and initialises LocalSceneManager with no linkages to
     * delete before starting the configuration. The callback only logs the task count, so the
     * per-scene results in deleteResult are not reported.
     */
    public void removeZigbeeLocalScenes(List<SceneTask> tasks) {
        List deleteLinkages = new ArrayList();
        List<SceneTask> deleteScenes = new ArrayList<>();
        deleteScenes.addAll(tasks);
        LocalSceneManager.init(deleteLinkages, deleteScenes);
        LocalSceneManager.getInstance().startConfigLocalScene(new ITuyaZigBeeConfigLocalSceneCallback() {


            @Override
            public void onLocalSceneConfigSuccess(List<SceneTask> tasks, Map<String, Integer> deleteResult) {
                L.i("HHHHH",tasks!=null?"zigbee delete size:"+tasks.size():"zigbee delete size 0");
            }
        });
    }


    @Override
    public void onDestroy() {
        // Releases the LocalSceneManager that removeZigbeeLocalScenes may have initialised.
        LocalSceneManager.release();
    }
}
