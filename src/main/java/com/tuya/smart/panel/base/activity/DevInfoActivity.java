/*
 * Displays a device's information lines in a MenuListAdapter. A tapped line's subtitle is copied
 * to the clipboard and confirmed with a toast. The device id travels in intent_devid, which
 * gotoDevInfoActivity sets; the presenter's loadDevice leads to the lines coming back through
 * updateData.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;

import unnamed.DevInfoPresenter;
import unnamed.ToastUtils;

/**
 * A device's information: its lines; a tap on the virtual id copies it.
 */
public class DevInfoActivity extends BaseActivity implements IDevInfoView {
    private DevInfoPresenter presenter;
    private MenuListAdapter adapter;

    public static void gotoDevInfoActivity(Activity activity, String devId) {
        activity.startActivity(new Intent(activity, DevInfoActivity.class).putExtra("intent_devid", devId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_list);
        initToolbar();
        setTitle(R.string.ty_equipment_information);
        setDisplayHomeAsUpEnabled();
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                // Every tapped line is copied, whichever line it is, and the copied text is the
                // subtitle of its data.
                presenter.copyToClipboard(menuBean.getData().getSubTitle());
                ToastUtils.showToast(DevInfoActivity.this, R.string.panels_copied);
            }

            @Override
            public void onSwitchChanged(MenuBean menuBean, boolean isChecked) {
            }
        });
        ((ListView) findViewById(R.id.lv_panel_list)).setAdapter(adapter);
        presenter = new DevInfoPresenter(this, this);
        presenter.loadDevice();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void updateData(ArrayList items) {
        // The view interface passes a raw ArrayList, so the cast to MenuBean items is unchecked.
        adapter.setData((ArrayList<MenuBean>) items);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DevInfoActivity";
    }
}
