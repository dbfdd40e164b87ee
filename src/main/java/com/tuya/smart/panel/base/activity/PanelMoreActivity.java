package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

/**
 * The settings page ("more") of a device's or group's panel: its menu by the panel's type.
 */
public class PanelMoreActivity extends BaseActivity implements IPanelMoreView {
    public static final int REQUEST_PANEL_MORE = 1007;
    private MenuListAdapter adapter;

    /** Opens the page for a panel; the panel hears a changed title or that it must close too. */
    public static void gotPanelMoreActivity(Activity activity, int type, String devId, String name, long groupId) {
        Intent intent = new Intent(activity, PanelMoreActivity.class);
        intent.putExtra("extra_panel_more_panel", type);
        intent.putExtra("extra_panel_dev_id", devId);
        intent.putExtra("extra_panel_name", name);
        intent.putExtra("extra_panel_group_id", groupId);
        intent.putExtra("extra_is_group", groupId != -1L);
        activity.startActivityForResult(intent, REQUEST_PANEL_MORE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_more);
        initToolbar();
        setTitle(getIntent().getStringExtra("extra_panel_name"));
        setDisplayHomeAsUpEnabled();
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
            }

            @Override
            public void onSwitchChanged(MenuBean menuBean, boolean isChecked) {
            }
        });
        ((ListView) findViewById(R.id.lv_panel_more)).setAdapter(adapter);
    }

    @Override
    public void updateItemList(List<MenuBean> items) {
        adapter.setData(items);
    }

    @Override
    public void exit(int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public String getPageName() {
        return "PanelMoreActivity";
    }
}
