/*
 * Loads the data centres for the country in the extra "countryCode" through
 * DataAreaSelectPresenter, and shows an in-page loading view until showRegionData arrives. Rows
 * and the servers list are filled together in the same order, so a tapped position picks its
 * Region.Server. A tap remembers that server in chosen and asks the presenter to switch to its
 * server value. switchRegionSuc then returns the chosen server's value and name with RESULT_OK and
 * closes the page, while switchRegionError only shows a toast and keeps the page open. Search text
 * goes to the presenter's searchRegion after every edit.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataAreaSelectPresenter;
import unnamed.LoadingDialogs;
import unnamed.ToastUtils;

/**
 * The data centres that serve the login screen's country (extra "countryCode"): search them by name and choose one;
 * the choice goes back as the extras "region_code" and "region_name".
 */
public class DataAreaSelectActivity extends BaseActivity implements IDataAreaSelectView {
    private DataAreaSelectPresenter presenter;
    private ArrayAdapter<String> adapter;
    /**
     * Mirrors the adapter rows in order and is replaced as a whole on each showRegionData.
     */
    private final List<Region.Server> servers = new ArrayList<>();
    /**
     * Set on each tap before the switch request and read by switchRegionSuc; a later tap before
     * the answer replaces it.
     */
    private Region.Server chosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_data_area);
        initToolbar();
        setTitle(R.string.login_data_area);
        setDisplayHomeAsUpEnabled();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = findViewById(R.id.lv_region);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosen = servers.get(position);
                presenter.switchRegion(chosen.getServer());
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.searchRegion(s.toString());
            }
        });
        // The listeners above read the presenter field only when they fire, so creating it after
        // they are attached still leaves it set for them.
        presenter = new DataAreaSelectPresenter(this, this);
        // Shown before the request and dismissed at the start of showRegionData.
        LoadingDialogs.showInPageLoading(this);
        presenter.loadRegionData(getIntent().getStringExtra("countryCode"));
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showRegionData(Region region) {
        LoadingDialogs.dismissInPageLoading();
        servers.clear();
        servers.addAll(region.getServers());
        adapter.clear();
        for (Region.Server server : servers) {
            adapter.add(server.getName());
        }
    }

    @Override
    public void onServiceResult(String deviceIds, int state) {
        // the login screen has no devices to check: this page never asks for it
    }

    @Override
    public void switchRegionSuc() {
        Intent data = new Intent();
        // region_code carries the same server value that was passed to switchRegion, and
        // region_name the display name that LoginActivity puts in its label.
        data.putExtra("region_code", chosen.getServer());
        data.putExtra("region_name", chosen.getName());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void switchRegionError(String error) {
        // The error text is shown as it is; chosen stays set and the user can tap another row or
        // the same one again.
        ToastUtils.showToast(this, error);
    }

    @Override
    public String getPageName() {
        return "DataAreaSelectActivity";
    }
}
