/*
 * Edits the face recognition conditions of one device in a scene. The device id, the scene id and
 * the scene's existing conditions as JSON come from the launching intent. The face person and
 * group list loaded through the model is shown with those conditions. saveFaceConditions turns the
 * user's selection into up to three conditions, one each for known persons, groups and strangers.
 * It writes them to SceneManager for the scene and posts events so that listeners refresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.model.IFaceDetectModel;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SceneFaceDetectPresenter extends BasePresenter {

    private Context context;
    private String devId;
    protected String sceneId;
    private IFaceDetectView view;
    private IFaceDetectModel model;
    private List<SceneCondition> dataList;

    public SceneFaceDetectPresenter(Context context, IFaceDetectView view) {

        this.context = context;
        this.view = view;
        model = new FaceDetectModel(context, mHandler);
        // The context must be an Activity; all three extras are read from its intent.
        devId = ((Activity) this.context).getIntent().getStringExtra("devId");
        String strConditions = ((Activity) this.context).getIntent().getStringExtra("extra_condtions_data");
        sceneId = ((Activity) this.context).getIntent().getStringExtra("extra_scene_id");
        // Parsed once here; handleMessage treats a null or empty result as having no existing
        // conditions.
        dataList = JSONObject.parseArray(strConditions, SceneCondition.class);
    }

    public void loadFacePersons() {
        model.queryFacePersonGroups();
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 4369:
                Result result = (Result) msg.obj;
                if (dataList == null || dataList.size() == 0) {
                    view.updateDataList((ArrayList<FacePersonGroupBean>) result.obj);
                } else {
                    view.updateDataList((ArrayList<FacePersonGroupBean>) result.obj, dataList);
                }

                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void saveFaceConditions(List<FacePersonGroupBean> beanList) {

        List<FacePersonGroupBean> listPerson = new ArrayList<>();
        List<FacePersonGroupBean> listGroup = new ArrayList<>();
        List<FacePersonGroupBean> listStrange = new ArrayList<>();
        List<SceneCondition> conditionList = new ArrayList<>();
        for (FacePersonGroupBean facePersonGroupBean : beanList) {
            // getType must be non-null; any type that is neither STRANGER nor GROUP counts as a
            // person.
            if (facePersonGroupBean.getType().equals("STRANGER")) {
                listStrange.add(facePersonGroupBean);
            } else if (facePersonGroupBean.getType().equals("GROUP")) {
                listGroup.add(facePersonGroupBean);
            } else {
                listPerson.add(facePersonGroupBean);
            }
        }

        SceneCondition sceneConditionStrange = null;
        SceneCondition sceneConditionGroup = null;
        SceneCondition sceneConditionPerson = null;

        // Strangers need only the test that the face is unknown, so no id list is built; the
        // entity name comes from the first stranger entry.
        if (listStrange.size() > 0) {
            sceneConditionStrange = new SceneCondition();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Object> expr1 = new ArrayList<Object>();

            StringBuilder entitySubIds = new StringBuilder();

            List<Object> condition1 = new ArrayList<Object>();
            condition1.add("$bknow");
            condition1.add("==");
            condition1.add(false);

            expr1.add(condition1);
            entitySubIds.append("bknow");
            ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
            extraInfo.setMembers(context.getString(R.string.scene_stranger));
            sceneConditionStrange.setExtraInfo(extraInfo);
            sceneConditionStrange.setExpr(expr1);
            sceneConditionStrange.setEntityType(9);
            // devId must name a device in the SDK data cache, because the display text uses that
            // device's name.
            sceneConditionStrange.setExprDisplay(deviceBean.getName() + ":" + context.getString(R.string.scene_face_detect));
            sceneConditionStrange.setEntityName(listStrange.get(0).getName());
            sceneConditionStrange.setEntityId(devId);
            sceneConditionStrange.setEntitySubIds(entitySubIds.toString());

        }

        if (listPerson.size() > 0) {
            sceneConditionPerson = new SceneCondition();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Object> expr1 = new ArrayList<Object>();


            StringBuilder entitySubIds = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();

            List<Object> condition1 = new ArrayList<Object>();
            condition1.add("$bknow");
            condition1.add("==");
            condition1.add(true);

            List<Object> condition2 = new ArrayList<Object>();
            condition2.add("$faceId");
            condition2.add("inRange");

            // Builds comma-joined ids and names, e.g. persons with ids 11 and 12 named p1 and p2
            // give "11,12" and "p1,p2" once the trailing comma is cut below.
            for (FacePersonGroupBean facePersonGroupBean : listPerson) {
                ids.append(facePersonGroupBean.getId());
                ids.append(",");

                names.append(facePersonGroupBean.getName());
                names.append(",");
            }
            // This branch runs only with at least one person, so the builder is never empty and
            // dropping its last character removes exactly the trailing comma.
            condition2.add(ids.substring(0, ids.length() - 1));

            expr1.add(condition1);
            expr1.add(condition2);

            entitySubIds.append("bknow");
            entitySubIds.append(",");
            entitySubIds.append("faceId");

            ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
            extraInfo.setMembers(names.substring(0, names.length() - 1));
            sceneConditionPerson.setExtraInfo(extraInfo);
            sceneConditionPerson.setExpr(expr1);
            sceneConditionPerson.setEntityType(9);
            sceneConditionPerson.setExprDisplay(deviceBean.getName() + ":" + context.getString(R.string.scene_face_detect));
            sceneConditionPerson.setEntityName(names.substring(0, names.length() - 1));
            sceneConditionPerson.setEntityId(devId);
            sceneConditionPerson.setEntitySubIds(entitySubIds.toString());
        }

        if (listGroup.size() > 0) {
            sceneConditionGroup = new SceneCondition();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            List<Object> expr1 = new ArrayList<Object>();


            StringBuilder entitySubIds = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();


            List<Object> condition1 = new ArrayList<Object>();
            condition1.add("$bknow");
            condition1.add("==");
            condition1.add(true);

            List<Object> condition2 = new ArrayList<Object>();
            // Same shape as the person condition, but it matches the $goupId field against the
            // group ids.
            condition2.add("$goupId");
            condition2.add("inRange");

            for (FacePersonGroupBean facePersonGroupBean : listGroup) {
                ids.append(facePersonGroupBean.getId());
                ids.append(",");

                names.append(facePersonGroupBean.getName());
                names.append(",");
            }
            condition2.add(ids.substring(0, ids.length() - 1));

            expr1.add(condition1);
            expr1.add(condition2);
            entitySubIds.append("bknow");
            entitySubIds.append(",");
            entitySubIds.append("goupId");
            ConditionExtraInfoBean extraInfo = new ConditionExtraInfoBean();
            extraInfo.setMembers(names.substring(0, names.length() - 1));
            sceneConditionGroup.setExtraInfo(extraInfo);
            sceneConditionGroup.setExpr(expr1);
            sceneConditionGroup.setEntityType(9);
            sceneConditionGroup.setExprDisplay(deviceBean.getName() + ":" + context.getString(R.string.scene_face_detect));
            sceneConditionGroup.setEntityName(names.substring(0, names.length() - 1));
            sceneConditionGroup.setEntityId(devId);
            sceneConditionGroup.setEntitySubIds(entitySubIds.toString());
        }

        // Conditions are added in the order person, group, stranger.
        if (sceneConditionPerson != null) {
            conditionList.add(sceneConditionPerson);
        }

        if (sceneConditionGroup != null) {
            conditionList.add(sceneConditionGroup);
        }

        if (sceneConditionStrange != null) {
            conditionList.add(sceneConditionStrange);
        }


        // With nothing selected, all of this device's conditions are removed from the scene.
        // Otherwise the new list goes to updateConditions with entity type 9. Both paths post the
        // same two events.
        if (conditionList.isEmpty()) {
            SceneManager.getInstance().removeConditionsByEntityId(sceneId, devId);
            SceneEventDispatcher.postIndexEvent(-1);
            SceneEventDispatcher.postCodeEvent();
        } else {
            SceneManager.getInstance().updateConditions(sceneId, conditionList, 9);
            SceneEventDispatcher.postIndexEvent(-1);
            SceneEventDispatcher.postCodeEvent();
        }


    }
}
