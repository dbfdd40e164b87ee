/*
 * Backs the scene list: it loads the current family's scenes and background images, computes a
 * status for each scene from its target devices, runs scenes in the cloud or locally, and turns
 * scenes on and off. Loading starts with requestCurrentFamily, whose family callback makes sure
 * the home details are present and then asks SceneManager for the scenes. The result is reported
 * as 1235 or 1234 through the base model. Scene data lives in SceneManager's map and cached list,
 * which the enable paths update in place. onDestroy cancels the family request and releases the
 * scene manager and LocalSceneManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.model.ISceneListModel;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneListModel extends BaseModel implements ISceneListModel {

    /**
     * Taken from SceneManager when the model is created; setSceneEnabled reads and changes scenes
     * through it.
     */
    private Map<String, SmartSceneBean> sceneMap = SceneManager.getInstance().getSceneMap();
    /**
     * Starts empty and is replaced by the list delivered to loadSceneBackgrounds on success.
     */
    private ArrayList<String> sceneBackgrounds;
    private boolean loading = false;

    private AbsFamilyService familyService;
    /**
     * Runs once the current family is known. If the home has no cached bean, its details are
     * fetched first, and scenes are loaded whether that fetch succeeds or fails.
     */
    private OnCurrentFamilyGetter familyGetter = new OnCurrentFamilyGetter() {
        @Override
        public void onGetCurrentFamily(long homeId, String familyName) {
            final HomeBean bean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
            if (null == bean) {
                TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                    @Override
                    public void onSuccess(HomeBean homeBean) {
                        loadScenes();
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        loadScenes();
                    }
                });
            } else {
                loadScenes();
            }
        }
    };
    private ArrayList<SmartSceneBean> sceneList;

    public SceneListModel(Context context, SafeHandler handler) {
        super(context, handler);
        sceneBackgrounds = new ArrayList<>();
        sceneList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        // The request is cancelled only when requestCurrentFamily found a service.
        if (null != familyGetter && null != familyService) {
            familyService.cancelRequestCurrentFamilyInfo(familyGetter);
        }
        TuyaHomeSdk.getSceneManagerInstance().onDestroy();
        LocalSceneManager.release();
    }


    @Override
    public void loadSceneBackgrounds() {
        // Errors are ignored, so sceneBackgrounds keeps its previous value and no result is sent.
        TuyaHomeSdk.getSceneManagerInstance().getSceneBgs(new ITuyaResultCallback<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                setBackgrounds(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }

            // The list is stored before 20005 is reported, so getSceneBackgrounds returns it by
            // the time the result is handled.
            public void setBackgrounds(ArrayList<String> backgrounds) {
                sceneBackgrounds = backgrounds;
                resultSuccess(20005, backgrounds);
            }
        });
    }

    @Override
    public ArrayList<String> getSceneBackgrounds() {
        return sceneBackgrounds;
    }

    /**
     * Entry point for loading: it looks up the family service and registers familyGetter with it;
     * with no service, nothing loads.
     */
    @Override
    public void requestCurrentFamily() {
        familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (null != familyService) {
            familyService.requestCurrentFamilyInfo(familyGetter);
        }
    }

    /**
     * Success reports 1235 with a placeholder object; failure reports 1234 with the error code and
     * message.
     */
    private void loadScenes() {

        SceneManager.getInstance().requestScenes(new SceneCacheDataManager.SceneDataRequestListener() {

            @Override
            public void onRequestSuccess() {
                resultSuccess(1235, new Object());
            }

            @Override
            public void onRequestFail(String errCode, String errMsg) {
                resultError(1234, errCode, errMsg);
            }


        });
    }

    @Override
    public Map<String, SmartSceneBean> getSceneMap() {
        return sceneMap;
    }

    /**
     * A menu entry is resolved by its id; a null result becomes status -1 in computeSceneStatus.
     */
    @Override
    public SmartSceneBean findScene(SceneMenuBean bean) {
        return SceneManager.getInstance().getScene(bean.getId());
    }

    /**
     * Returns -1 for a null scene or action list, and 0 if any action is a rule or group action or
     * targets an online cached device. Otherwise it returns 1 when devices are offline and none
     * are missing, 2 when devices are only missing, and 3 when both occur or the list is empty.
     * Example: one offline device and one unknown id set both flags, giving 3.
     */
    public static int computeSceneStatus(SmartSceneBean scene) {
        if (scene == null || scene.getActions() == null) {
            return -1;
        }

        boolean hasAvailable = false;
        boolean hasUnavailable = false;
        boolean hasHalfOnline = false;

        for (SceneTask task : scene.getActions()) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(task.getEntityId());
            String executor = task.getActionExecutor();
            // These executors count as available without any device check.
            if (TextUtils.equals(executor, "ruleEnable")
                    || TextUtils.equals(executor, "ruleDisable")
                    || TextUtils.equals(executor, "deviceGroupDpIssue")) {
                hasAvailable = true;
                continue;
            }
            // An entity id with no cached device counts as missing.
            if (deviceBean == null) {
                hasHalfOnline = true;
                continue;
            }
            if (!deviceBean.getIsOnline()) {
                hasUnavailable = true;
                continue;
            }
            hasAvailable = true;
        }

        if (hasAvailable) {
            return 0;
        }

        if (hasUnavailable) {
            return hasHalfOnline ? 3 : 1;
        }

        if (hasHalfOnline) {
            return 2;
        }

        return 3;
    }

    @Override
    public int getSceneStatus(SceneMenuBean bean) {
        SmartSceneBean scene = findScene(bean);
        return computeSceneStatus(scene);
    }

    @Override
    public void executeScene2(SceneMenuBean sceneBean) {
        // Only failures are reported, as 1236; success sends nothing.
        TuyaHomeSdk.newSceneInstance(sceneBean.getId()).executeScene(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(1236, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    @Override
    public void executeLocalScene2(List<SceneTask> sceneTaskList) {
        // LocalSceneManager is initialised with empty lists before each local run, and the outcome
        // is only logged.
        LocalSceneManager.init(new ArrayList(), new ArrayList());
        LocalSceneManager.getInstance().executeLocalScene(sceneTaskList, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee", "exe local net zigbee error" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee", "exe local net zigbee suc");
            }
        });
    }

    @Override
    public void executeNewLocalScene2(String localCacheKey, String h5Id) {
        LocalSceneManager.init(new ArrayList(), new ArrayList());
        LocalSceneManager.getInstance().executeNewLocalScene(localCacheKey, h5Id, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee error:" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee suc");
            }
        });
    }

    @Override
    public void executeOnlineScene(String pid, String sceneId) {

        LocalSceneManager.init(new ArrayList(), new ArrayList());
        LocalSceneManager.getInstance().executeSceneOnline(pid,sceneId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee error:" + code + ":" + error);
            }

            @Override
            public void onSuccess() {
                L.i("HHHHHH_Zigbee_NEW", "exe local net zigbee suc");
            }
        });
    }

    @Override
    public void updateScene(SmartSceneBean requestedScene) {
        final SmartSceneBean scene = requestedScene;
        SceneBean sceneBean = new SceneBean();
        sceneBean.setActions(scene.getActions());
        sceneBean.setBackground(scene.getBackground());
        sceneBean.setCode(scene.getCode());
        sceneBean.setConditions(scene.getConditions());
        sceneBean.setEnabled(scene.isEnabled());
        sceneBean.setStickyOnTop(scene.isTop());
        sceneBean.setId(scene.getId());
        sceneBean.setName(scene.getName());

        // The bean's enabled flag picks enableScene or disableScene. Failures are reported through
        // resultSuccess as 20003 with the message stored under "error". Success updates the first
        // cached scene with the id and SceneManager's scene, and sends no result.
        if (sceneBean.isEnabled()) {//开启
            TuyaHomeSdk.newSceneInstance(sceneBean.getId()).enableScene(sceneBean.getId(), new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {

                    Map<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("error", errorMsg);
                    resultSuccess(20003, errorInfo);
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneManager.getInstance().getCachedScenes().size(); i++) {
                        SmartSceneBean mySmartSceneBean = SceneManager.getInstance().getCachedScenes().get(i);
                        if (TextUtils.equals(mySmartSceneBean.getId(), scene.getId())) {
                            mySmartSceneBean.setEnabled(true);
                            break;
                        }
                    }

                    SceneManager.getInstance().getScene(scene.getId()).setEnabled(true);

                    L.i("SCENELISTMODEL", "scene");
                }
            });
        } else {//关闭
            TuyaHomeSdk.newSceneInstance(sceneBean.getId()).disableScene(sceneBean.getId(), new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    Map<String, Object> errorInfo = new HashMap<>();
                    errorInfo.put("error", errorMsg);
                    resultSuccess(20003, errorInfo);
                }

                @Override
                public void onSuccess() {
                    for (int i = 0; i < SceneManager.getInstance().getCachedScenes().size(); i++) {
                        SmartSceneBean mySmartSceneBean = SceneManager.getInstance().getCachedScenes().get(i);
                        if (TextUtils.equals(mySmartSceneBean.getId(), scene.getId())) {
                            mySmartSceneBean.setEnabled(false);
                            break;
                        }
                    }
                    SceneManager.getInstance().getScene(scene.getId()).setEnabled(false);
                    L.i("SCENELISTMODEL", "scene");
                }
            });
        }

    }

    @Override
    public void setSceneEnabled(final String sceneId, boolean enable) {
        if (null == sceneMap) {
            return;
        }
        final SmartSceneBean bean = sceneMap.get(sceneId);
        final boolean previous;
        if (null == bean) {
            return;
        } else {
            previous = bean.isEnabled();
            // The bean is changed before the request; if the request fails, the previous value is
            // restored and 1235 is sent. A missing map or an unknown id returns without any
            // request.
            bean.setEnabled(enable);
        }
        if (enable) {
            TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
                @Override
                public void onSuccess() {
                    // updateSceneEnabled also sets the flag in SceneManager's cached list and then
                    // sends 1235.
                    updateSceneEnabled(sceneId, true);
                }

                @Override
                public void onError(String code, String error) {
                    bean.setEnabled(previous);
                    resultSuccess(1235, new Object());
                }
            });
        } else {
            TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
                @Override
                public void onSuccess() {
                    updateSceneEnabled(sceneId, false);
                }

                @Override
                public void onError(String code, String error) {
                    bean.setEnabled(previous);
                    resultSuccess(1235, new Object());
                }
            });
        }
    }

    /**
     * Sets the flag on the first cached scene with this id, then reports 1235 even if no cached
     * scene matched.
     */
    private void updateSceneEnabled(String sceneId, boolean enable) {
        for (int i = 0; i < SceneManager.getInstance().getCachedScenes().size(); i++) {
            SmartSceneBean mySmartSceneBean = SceneManager.getInstance().getCachedScenes().get(i);
            if (TextUtils.equals(mySmartSceneBean.getId(), sceneId)) {
                mySmartSceneBean.setEnabled(enable);
                break;
            }
        }
        resultSuccess(1235, new Object());
    }

    @Override
    public boolean isLoading() {
        return loading;
    }
}
