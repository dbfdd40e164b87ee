/*
 * Lists the devices linked to one device and lets the user remove links or add more.
 * DevLinkPresenter2 fills the list through updateData and the header through updateHead. The links
 * field keeps the beans in the adapter's order, so a long-pressed position maps back to a device
 * id. Adding goes to DevLinkChooseActivity for a result, and a result flagged isUpdate discards
 * the presenter and builds a new one in its place.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevLinkPresenter2;

/**
 * A device's linkage with others (extra devId): the devices linked to it (a long press removes one); Add device
 * chooses more (DevLinkChooseActivity).
 */
public class DevLinkActivity extends BaseActivity implements IDevLinkView {
    /**
     * Identifies the chooser's result in onActivityResult.
     */
    private static final int REQUEST_CHOOSE = 1002;
    private DevLinkPresenter2 presenter;
    private ArrayAdapter<String> adapter;
    /**
     * Replaced, not copied, by updateData; its positions match the adapter rows.
     */
    private List<DevLinkBean> links = new ArrayList<>();

    public static void gotoDevLinkActivity(Activity activity, String devId) {
        activity.startActivity(new Intent(activity, DevLinkActivity.class).putExtra("devId", devId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_link);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_link);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_panel_list);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes links, which matches the row because updateData fills links
                // and the adapter together.
                presenter.removeDevLink(links.get(position).getDevId());
                return true;
            }
        });
        findViewById(R.id.tv_link_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DevLinkActivity.this, DevLinkChooseActivity.class);
                // The chooser loads its candidates for this same device id.
                intent.putExtra("devId", getIntent().getStringExtra("devId"));
                startActivityForResult(intent, REQUEST_CHOOSE);
            }
        });
        presenter = new DevLinkPresenter2(this, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose data has isUpdate set to true counts; a cancel or false keeps
        // the current presenter.
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data.getBooleanExtra("isUpdate", false)) {
            // The old presenter is released before its replacement is created.
            presenter.onDestroy();
            presenter = new DevLinkPresenter2(this, this);
        }
    }

    @Override
    public void updateData(List<DevLinkBean> list) {
        links = list;
        adapter.clear();
        for (DevLinkBean link : list) {
            adapter.add(link.getName());
        }
    }

    @Override
    public void updateHead(String devId) {
        // The header falls back to the raw id when the data instance has no bean for it.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        ((TextView) findViewById(R.id.tv_link_head)).setText(device == null ? devId : device.getName());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DevLinkActivity";
    }
}
