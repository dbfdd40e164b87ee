/*
 * Lets the user pick household members for a door-lock recognition condition and saves the result
 * to the scene. The constructor reads the device and scene ids from the intent. If condition JSON
 * is present, it also reads a temporary id and parses the condition. start asks the model to load
 * members, which arrive through handleMessage. getSelectedIds recovers the member ids already
 * stored in the condition so they can be preselected. saveMembers removes, creates or updates the
 * condition through SceneManager, then posts index and code events.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DoorRecognitionPresenter extends BasePresenter {
    private Activity activity;
    private IDoorRecoginitionView view;
    private final DoorRecognitionModel model;
    private String sceneId;
    private final String devId;
    /**
     * Stays -1 unless condition JSON was passed; even then it defaults to -1 when the intent lacks
     * the id.
     */
    private int tempId = -1;

    private SceneCondition condition;

    public DoorRecognitionPresenter(Context context, IDoorRecoginitionView view) {
        super();
        activity = (Activity) context;
        this.view = view;
        model = new DoorRecognitionModel(context, mHandler);
        devId = activity.getIntent().getStringExtra("devId");
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        String arg = activity.getIntent().getStringExtra("extra_condtion_data");
        if (!TextUtils.isEmpty(arg)) {
            tempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
            condition = JSONObject.parseObject(arg, SceneCondition.class);
        }
    }

    public void start() {
        model.loadMembers();
    }

    /**
     * Reads the third element of the first expr item as a comma-separated id list, the shape
     * saveMembers writes. Example: "12,34" gives [12, 34]. Returns an empty list when there is no
     * condition or the item lacks exactly three elements. Each piece must parse as a long.
     */
    public List<Long> getSelectedIds() {
        List<Long> result = new ArrayList<>();
        if (condition != null) {
            List<Object> expr = condition.getExpr();
            if (expr != null && !expr.isEmpty()) {
                List<String> item = (List<String>) expr.get(0);
                if (item != null && item.size() == 3) {
                    String[] split = item.get(2).split(",");
                    if (split != null && split.length > 0) {
                        for (String id : split) {
                            result.add(Long.valueOf(id));
                        }
                    }
                }
            }
        }
        return result;

    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 5 passes the loaded members to the view and what 6 shows the error. Every message
        // is also handed to BasePresenter afterwards.
        switch (msg.what) {
            case 5:
                Result result = (Result) msg.obj;
                view.updateData((List<MemberBean>) result.obj);
                break;
            case 6:
                result = (Result) msg.obj;
                ToastUtils.showToast(activity, result.error);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    public void saveMembers(List<MemberBean> members) {
        String entitySubId = activity.getIntent().getStringExtra("entitySubId");
        // With nothing selected, the condition stored under tempId is removed, and the same two
        // events a save posts are sent.
        if (members == null || members.size() == 0) {
            SceneManager.getInstance().removeCondition(sceneId, tempId);
            SceneEventDispatcher.postIndexEvent(-1);
            SceneEventDispatcher.postCodeEvent();
            return;
        }

        // A new condition also gets the sub id, entity type 11, the device id and display text. An
        // existing one only has its expression, extra info and entity name replaced.
        if (condition == null) {
            condition = new SceneCondition();
            condition.setEntitySubIds(entitySubId);
            StringBuilder builder = new StringBuilder();

            StringBuilder name = new StringBuilder();
            for (MemberBean bean : members) {
                builder.append(bean.getMemberId() + ",");
                name.append(bean.getNickName() + ",");

            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

            List<Object> expr = new ArrayList<>();
            ConditionExtraInfoBean infoBean = new ConditionExtraInfoBean();
            List<Object> item = new ArrayList<>();
            List<String> exp = new ArrayList<>();
            exp.add("$devId");
            exp.add("lockRecognition");
            exp.add("$allData");
            item.add(exp);
            item.add("inRange");
            // Drops the trailing comma; members is non-empty here, so the builder is never empty.
            // Example: ids 12 and 34 give "12,34".
            item.add(builder.substring(0, builder.length() - 1));
            expr.add(item);

            infoBean.setMembers(name.substring(0, name.length() - 1));
            condition.setExtraInfo(infoBean);
            condition.setExpr(expr);
            condition.setEntityType(11);
            condition.setEntityName(name.substring(0, name.length() - 1));
            condition.setEntityId(devId);
            condition.setExprDisplay(activity.getString(R.string.ty_scene_member_back_home) + ":" + deviceBean.getName());
        } else {
            StringBuilder builder = new StringBuilder();

            StringBuilder nickName = new StringBuilder();
            for (MemberBean bean : members) {
                builder.append(bean.getMemberId() + ",");
                nickName.append(bean.getNickName() + ",");

            }
            List<Object> expr = new ArrayList<>();
            ConditionExtraInfoBean infoBean = new ConditionExtraInfoBean();
            List<Object> item = new ArrayList<>();
            List<String> exp = new ArrayList<>();
            exp.add("$devId");
            exp.add("lockRecognition");
            exp.add("$allData");
            item.add(exp);
            item.add("inRange");
            item.add(builder.substring(0, builder.length() - 1));
            expr.add(item);

            infoBean.setMembers(nickName.substring(0, nickName.length() - 1));
            condition.setExtraInfo(infoBean);
            condition.setExpr(expr);
            condition.setEntityName(nickName.substring(0, nickName.length() - 1));
        }
        // Stored under tempId, which is -1 when no condition was passed in; an index event with -1
        // and a code event follow.
        SceneManager.getInstance().saveCondition(sceneId, condition, tempId);
        SceneEventDispatcher.postIndexEvent(-1);
        SceneEventDispatcher.postCodeEvent();
    }
}
