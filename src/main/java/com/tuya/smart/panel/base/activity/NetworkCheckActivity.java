/*
 * Shows the steps of a device's network check as text rows, with a Check again button. The
 * presenter gets the whole launch intent and this view; it reports progress through setCheckData
 * and toggles the button through setUIAndAnimation. The button is hidden while a check runs and
 * shown otherwise.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkCheckPresenter;

/**
 * The network check of a device (extra devId): its steps with their results and advice; Check again when done.
 */
public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView {
    private NetworkCheckPresenter presenter;
    private ArrayAdapter<String> adapter;

    /**
     * The presenter reads the devId extra from the intent it is given.
     */
    public static void StartCheckNetActivity(Context context, String devId) {
        context.startActivity(new Intent(context, NetworkCheckActivity.class).putExtra("devId", devId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_device_network_check_immediately);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv_panel_list)).setAdapter(adapter);
        findViewById(R.id.btn_check_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter receives the button's view id, not the view.
                presenter.checkAgain(v.getId());
            }
        });
        // The click listener reads this field only when tapped, so it can be assigned after the
        // listener is set.
        presenter = new NetworkCheckPresenter(this, getIntent(), this);
    }

    @Override
    public void setCheckData(List<NetworkCheckBean> beans, boolean finished) {
        // Rows are rebuilt in full on every report.
        adapter.clear();
        for (NetworkCheckBean bean : beans) {
            String row = bean.getCheckName();
            // Result and advice appear only once a step is finished and only when their text is
            // non-empty; a finished step with both becomes two lines, "name: result" and then the
            // advice, while an unfinished step shows just its name.
            if (bean.isFinishedCheck() && !TextUtils.isEmpty(bean.getResultCheckName())) {
                row += ": " + bean.getResultCheckName();
            }
            if (bean.isFinishedCheck() && !TextUtils.isEmpty(bean.getCheckTips())) {
                row += "\n" + bean.getCheckTips();
            }
            adapter.add(row);
        }
    }

    @Override
    public void setUIAndAnimation(boolean checking, boolean pending) {
        // Only the checking flag affects the button.
        findViewById(R.id.btn_check_again).setVisibility(checking ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "NetworkCheckActivity";
    }
}
