/*
 * Lets the user toggle days of the week in a list, while a presenter holds the chosen days. The
 * day string from the intent seeds the presenter before the adapter is bound. Each tap toggles a
 * day through the presenter, and Save has the presenter hand back the days before the page closes.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.adapter.TimerOptionAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.RepeatDaysPresenter;

/**
 * Chooses the days of the week a schedule (or an effective period) repeats on.
 */
public class ConditionTimerOptionActivity extends BaseActivity {

    private RepeatDaysPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_days);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        presenter = new RepeatDaysPresenter(this);
        String days = getIntent().getStringExtra("extra_choose_day_mode");
        // A missing extra falls back to the seven-zero default string, so the presenter always
        // gets a value.
        presenter.setChosenDays(days == null ? "0000000" : days);
        final TimerOptionAdapter adapter = new TimerOptionAdapter();
        ListView list = findViewById(R.id.lv_scene_days);
        list.setAdapter(adapter);
        // bindAdapter is called after setChosenDays, so the chosen days are already known when the
        // presenter receives the adapter.
        presenter.bindAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onDayClicked(view, position);
            }
        });
        findViewById(R.id.btn_scene_days_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.finishWithDays();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ConditionTimerOptionActivity";
    }
}
