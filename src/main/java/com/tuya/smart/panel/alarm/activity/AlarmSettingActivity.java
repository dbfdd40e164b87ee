/*
 * Edits one timer carried in the GWTIMER extra. onCreate fills the time picker and repeat text
 * from the wrapped AlarmTimerBean, wires the data point list, the repeat line and Save, and
 * creates the presenter last through the overridable createPresenter. The presenter calls back
 * through IAddAlarmView: update replaces the data point list, updateTimeMode switches the
 * 12/24-hour display, and getHour and getMinute read the picker. The dps field is shared by the
 * list's click handler and update, so a tap always cycles a bean from the list last handed in. Day
 * chooser results come back through onActivityResult and go to the presenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddAlarmPresenter;

/**
 * Sets a device's timer (extra GWTIMER): its time, the repeat days (the day chooser) and the data points it sets
 * (a tap takes a data point's next option); Save adds or changes it.
 */
public class AlarmSettingActivity extends BaseActivity implements IAddAlarmView {
    /**
     * Assigned last in onCreate; the click handlers only read it when the user taps, by which time
     * it is set.
     */
    protected AddAlarmPresenter presenter;
    /**
     * Read from the intent before the presenter is created, so a subclass's createPresenter can
     * use it.
     */
    protected AlarmTimerWrapperBean wrapper;
    /**
     * Empty until the presenter first calls update; list rows mirror it by position.
     */
    private List<AlarmDpBean> dps = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TimePicker picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm_setting);
        initToolbar();
        setTitle(R.string.panels_add_timer);
        setDisplayHomeAsUpEnabled();
        picker = findViewById(R.id.tp_alarm);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_alarm_dps);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlarmDpBean dp = dps.get(position);
                // Steps to the next option and wraps around: with two options (On, Off), index 1
                // becomes (1 + 1) % 2 = 0. update then rebuilds every row text.
                dp.setRealSelected((dp.getRealSelected() + 1) % dp.getRangeKeys().size());
                update(dps);
            }
        });
        wrapper = (AlarmTimerWrapperBean) getIntent().getSerializableExtra("GWTIMER");
        // The time is split on ':' into hour and minute; for example, "07:30" sets hour 7 and
        // minute 30.
        String[] time = wrapper.getAlarmTimerBean().getTime().split(":");
        picker.setHour(Integer.parseInt(time[0]));
        picker.setMinute(Integer.parseInt(time[1]));
        setRepeatShowTime(wrapper.getAlarmTimerBean().getLoops());
        findViewById(R.id.tv_alarm_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the loops stored in the wrapped timer bean to the day chooser.
                presenter.openDayChooser(wrapper.getAlarmTimerBean().getLoops());
            }
        });
        findViewById(R.id.btn_alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveTimer();
            }
        });
        // Created after the views and the wrapper are ready, because subclasses build their
        // presenter from the wrapper.
        presenter = createPresenter();
    }

    protected AddAlarmPresenter createPresenter() {
        // The device id comes from the wrapper.
        return new AddAlarmPresenter(this, this, wrapper, wrapper.getDevId());
    }

    @Override
    public void update(List<AlarmDpBean> list) {
        // Keeps the given list itself, so the click handler changes those beans in place.
        dps = list;
        adapter.clear();
        for (AlarmDpBean dp : list) {
            // Each row reads "name: label", with realSelected indexing rangeValues; for example, a
            // bool point at index 1 shows "name: Off".
            adapter.add(dp.getDpName() + ": " + dp.getRangeValues().get(dp.getRealSelected()));
        }
    }

    @Override
    public void updateTimeMode(TimeMode mode) {
        // Only MODE_24 turns 24-hour display on; MODE_12 turns it off.
        picker.setIs24HourView(mode == TimeMode.MODE_24);
    }

    @Override
    public int getTitleSegmentColor() {
        return getIntent().getIntExtra("extra_title_background_color", 0);
    }

    @Override
    public int getHour() {
        return picker.getHour();
    }

    @Override
    public int getMinute() {
        return picker.getMinute();
    }

    /**
     * The days string fills the panels_repeat_days text as its format argument, unchanged.
     */
    @Override
    public void setRepeatShowTime(String days) {
        ((TextView) findViewById(R.id.tv_alarm_repeat)).setText(getString(R.string.panels_repeat_days, days));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
