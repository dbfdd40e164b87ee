/*
 * Runs one option page for a timer. The mode extra picks a presenter for either the repeat days or
 * on/off, and that presenter sets up the toolbar, takes the current state string and is bound to a
 * fresh AlarmOptionAdapter. Row taps and the confirm button are only forwarded to that presenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ChooseDayPresenter;
import unnamed.DeviceOnOffPresenter;
import unnamed.OptionPresenter;

/**
 * A timer's options: the repeat days (mode "mode_choose_day", extra extra_choose_day_mode) or on/off (extra_on_off);
 * Save hands the choice back.
 */
public class AlarmOptionActivity extends BaseActivity {
    private OptionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_devices);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Any other mode, including a missing one, opens the on/off page.
        boolean days = "mode_choose_day".equals(getIntent().getStringExtra("mode"));
        presenter = days ? new ChooseDayPresenter(this) : new DeviceOnOffPresenter(this);
        presenter.setupToolbar(getToolBar());
        String state = getIntent().getStringExtra(days ? "extra_choose_day_mode" : "extra_on_off");
        // A missing extra defaults to seven zeros for days, which checks no row, or to "10" for
        // on/off, which checks only the first row in AlarmOptionAdapter.
        presenter.setState(state == null ? (days ? "0000000" : "10") : state);
        AlarmOptionAdapter adapter = new AlarmOptionAdapter();
        ListView list = findViewById(R.id.lv_panel_list);
        list.setAdapter(adapter);
        // The activity keeps no reference to the adapter, so the presenter is what fills it from
        // here on.
        presenter.bindAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view is passed along; its tag is that row's check mark view, as set in
                // AlarmOptionAdapter.getView.
                presenter.onItemClick(view, position);
            }
        });
        findViewById(R.id.btn_group_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveResult();
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "AlarmOptionActivity";
    }
}
