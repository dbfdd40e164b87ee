/*
 * Edits the first time-check precondition of a scene. onCreate fills the all-day switch, the start
 * and end fields and the repeat text from the current scene's preconditions, and falls back to
 * those SceneManager stores under the intent's scene id. The repeat row opens
 * ConditionTimerOptionActivity with the current days, and onActivityResult takes the new days
 * back. save builds a fresh precondition from the widgets, gives it to SceneManager, posts a step
 * event and closes the page.
 */
package com.tuya.smart.scene.edit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;
import java.util.TimeZone;

import unnamed.CurrentHomeHolder;
import unnamed.SceneEventDispatcher;
import unnamed.SceneManager;

/**
 * An automation's effective period: all day or a time window, on the chosen days.
 */
public class EffectivePeriodActivity extends BaseActivity {

    private String sceneId;
    private Switch allDay;
    private EditText start;
    private EditText end;
    private TextView repeat;
    /**
     * Defaults to every day, and stays that way when no precondition expression is found.
     */
    private String loops = "1111111";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_period);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_effective_period));
        sceneId = getIntent().getStringExtra("extra_scene_id");
        allDay = findViewById(R.id.sw_period_all_day);
        start = findViewById(R.id.et_period_start);
        end = findViewById(R.id.et_period_end);
        repeat = findViewById(R.id.tv_period_repeat);
        List<PreCondition> period = SceneManager.getInstance().getCurrentScene().getPreConditions();
        // The current scene may not hold a period yet, so the one stored under the scene id is
        // tried next.
        if (period == null || period.isEmpty()) {
            period = SceneManager.getInstance().getPreConditions(sceneId);
        }
        // Only the first precondition is read. A null or empty list leaves the widgets at their
        // layout defaults.
        PreConditionExpr expr = period == null || period.isEmpty() ? null : period.get(0).getExpr();
        if (expr != null) {
            allDay.setChecked("allDay".equals(expr.getTimeInterval()));
            start.setText(expr.getStart());
            end.setText(expr.getEnd());
            loops = expr.getLoops();
        }
        repeat.setText(CurrentHomeHolder.getLoopsText(loops));
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EffectivePeriodActivity.this, ConditionTimerOptionActivity.class);
                // Passes mode 1 and the current days so the picker opens on them. Request code
                // 1001 is the one onActivityResult checks.
                intent.putExtra("extra_type_effective_period", 1);
                intent.putExtra("extra_choose_day_mode", loops);
                startActivityForResult(intent, 1001);
            }
        });
        findViewById(R.id.btn_period_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request or missing data keeps the previous days.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            loops = data.getStringExtra("extra_choose_day");
            repeat.setText(CurrentHomeHolder.getLoopsText(loops));
        }
    }

    private void save() {
        PreCondition preCondition = new PreCondition();
        // The precondition is always of type "timeCheck", with city name and id set to empty and
        // the phone's default time-zone ID.
        preCondition.setCondType("timeCheck");
        PreConditionExpr expr = new PreConditionExpr();
        expr.setCityName("");
        expr.setCityId("");
        expr.setLoops(loops);
        expr.setTimeZoneId(TimeZone.getDefault().getID());
        // All day ignores the fields and writes 00:00 to 23:59 with interval "allDay". Otherwise
        // the field texts are used as typed, with interval "custom".
        if (allDay.isChecked()) {
            expr.setStart("00:00");
            expr.setEnd("23:59");
            expr.setTimeInterval("allDay");
        } else {
            expr.setStart(start.getText().toString());
            expr.setEnd(end.getText().toString());
            expr.setTimeInterval("custom");
        }
        preCondition.setExpr(expr);
        // Stored under the intent's scene id. The step event is posted before finishing.
        SceneManager.getInstance().setPreCondition(sceneId, preCondition);
        SceneEventDispatcher.postStepEvent();
        finish();
    }

    @Override
    public String getPageName() {
        return "EffectivePeriodActivity";
    }
}
