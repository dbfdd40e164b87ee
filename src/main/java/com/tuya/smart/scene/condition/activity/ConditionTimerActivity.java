/*
 * Edits a time-of-day schedule condition through a presenter. The view gives the presenter the
 * hour and minute from a time picker and shows the repeat-days text. Tapping the repeat text asks
 * the presenter to open the day chooser, whose result comes back through onActivityResult. Save
 * has the presenter store the condition and then closes the page. The presenter sets the
 * 12/24-hour mode, and for an existing condition the saved time, through updateTimeMode.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ConditionTimerPresenter;
import unnamed.CurrentHomeHolder;

/**
 * The schedule condition: a time of day and the days it repeats on.
 */
public class ConditionTimerActivity extends BaseActivity implements IConditionTimerView {

    private ConditionTimerPresenter presenter;
    private TimePicker picker;
    private TextView repeat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_timer);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.timer));
        picker = findViewById(R.id.tp_scene_timer);
        repeat = findViewById(R.id.tv_scene_timer_repeat);
        presenter = new ConditionTimerPresenter(this, this);
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openOptionPage();
            }
        });
        findViewById(R.id.btn_scene_timer_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveTimerCondition();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getHour() {
        return picker.getHour();
    }

    @Override
    public int getMinute() {
        return picker.getMinute();
    }

    @Override
    public String setRepeatShowTime(String loops) {
        // The loops string is turned into readable text, which is shown and also returned to the
        // presenter.
        String text = CurrentHomeHolder.getLoopsText(loops);
        repeat.setText(text);
        return text;
    }

    @Override
    public void updateTimeMode(TimeMode mode, boolean newCondition, String time) {
        // Only MODE_24 switches the picker to 24-hour display; any other mode shows 12-hour.
        picker.setIs24HourView(mode == TimeMode.MODE_24);
        // A new condition keeps the picker's current time. For an existing one, "07:30" sets hour
        // 7 and minute 30, and a time without a colon is ignored.
        if (!newCondition && time != null && time.contains(":")) {
            picker.setHour(Integer.parseInt(time.split(":")[0]));
            picker.setMinute(Integer.parseInt(time.split(":")[1]));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ConditionTimerActivity";
    }
}
