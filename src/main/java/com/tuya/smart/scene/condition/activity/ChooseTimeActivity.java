/*
 * Lets the user pick how long a device dp value must hold before a condition fires, then saves it
 * as a duration condition. onCreate formats the fixed list of seconds into names, preselects the
 * one that matches the intent's timeWindow and binds them to a list. Save maps the adapter's
 * checked index back to seconds. save rebuilds the device condition from the JSON wrapper in the
 * intent, attaches the duration info, stores it under the scene id and temp id, and posts two
 * dispatcher events before closing.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.EnumRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.adapter.ChooseTimeAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.DurationFormatter;
import unnamed.FuncListBasePresenter;
import unnamed.SceneEventDispatcher;
import unnamed.SceneManager;

/**
 * "Lasts for": how long a device's dp value must last before the condition holds (entity type 13).
 */
public class ChooseTimeActivity extends BaseActivity {

    /** The durations offered, in seconds. */
    private static final int[] SECONDS = {60, 300, 600, 1800, 3600};

    private ChooseTimeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_choose_time);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getIntent().getStringExtra("title"));
        // The default is -1 when no window was passed. It matches none of the offered seconds, so
        // the first entry (60 s) stays chosen.
        long window = getIntent().getLongExtra("timeWindow", -1);
        String[] names = new String[SECONDS.length];
        int chosen = 0;
        for (int i = 0; i < SECONDS.length; i++) {
            names[i] = DurationFormatter.formatDuration(this, SECONDS[i]);
            // Example: a timeWindow of 600 equals SECONDS[2], so the third row starts checked.
            if (SECONDS[i] == window) {
                chosen = i;
            }
        }
        adapter = new ChooseTimeAdapter(this, names, chosen);
        RecyclerView list = findViewById(R.id.rv_scene_choose_time);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.btn_scene_choose_time_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked row's index is used directly as an index into SECONDS, so the
                // adapter's rows must keep the array's order.
                save(SECONDS[adapter.getCheckItem()]);
            }
        });
    }

    private void save(int seconds) {
        // The condition being edited arrives as a JSON string in the intent and is parsed back
        // into its wrapper here.
        ConditionBeanWrapper wrapper = JSONObject.parseObject(getIntent().getStringExtra("conditionWraper"), ConditionBeanWrapper.class);
        String dpId = String.valueOf(wrapper.getDpId());
        SceneCondition condition = SceneCondition.createDevCondition(
                TuyaHomeSdk.getDataInstance().getDeviceBean(wrapper.getEntityId()), dpId, EnumRule.newInstance(dpId, wrapper.getChooseKey()));
        condition.setEntityType(13);
        ConditionExtraInfoBean info = new ConditionExtraInfoBean();
        info.setCalType("duration");
        info.setTimeWindow(seconds);
        // If the wrapper has no extra info, the max seconds falls back to 0.
        info.setMaxSeconds(wrapper.getExtraInfo() == null ? 0 : wrapper.getExtraInfo().getMaxSeconds());
        condition.setExtraInfo(info);
        // The shown text joins the dp name and its value text, then the duration label and the
        // formatted seconds.
        condition.setExprDisplay(wrapper.getName() + ":" + FuncListBasePresenter.valueText(wrapper) + ", "
                + getString(R.string.ty_scene_dp_duration) + " " + DurationFormatter.formatDuration(this, seconds));
        String sceneId = getIntent().getStringExtra("extra_scene_id");
        int tempId = getIntent().getIntExtra("extra_condition_temp_id", -1);
        SceneManager.getInstance().saveCondition(sceneId, condition, tempId);
        // The index event carries the same temp id the condition was saved under, which is -1 when
        // the intent had none.
        SceneEventDispatcher.postIndexEvent(tempId);
        SceneEventDispatcher.postCodeEvent();
        finish();
    }

    @Override
    public String getPageName() {
        return "ChooseTimeActivity";
    }
}
