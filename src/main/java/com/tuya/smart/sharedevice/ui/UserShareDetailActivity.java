/*
 * Shows one share relation and reloads it from the presenter on every resume, so devices added on
 * another screen appear on return. The presenter fills the screen through setSharedUserInfo and
 * updateShareDevsList. devices keeps the beans in row order, so a tapped row yields the device to
 * confirm for removal. The name label is first set from the intent and is overwritten once the
 * presenter reports the user.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.bean.SharedDevicesInfoBean;
import com.tuya.smart.sharedevice.view.ISelectShareDevsDetailsView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShareDevsDetailsPresenter;

/**
 * One share relation ("intent_share_relation_id"): received from a user ("intent_share_type" 101) or sent to one.
 * Lists the shared devices (tap one to remove it), renames the relation, and for sent shares adds devices.
 */
public class UserShareDetailActivity extends BaseActivity implements ISelectShareDevsDetailsView {

    private ShareDevsDetailsPresenter presenter;
    private final List<SharedDevicesInfoBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_user_detail);
        initToolbar();
        setTitle(R.string.sharedevice_detail_title);
        presenter = new ShareDevsDetailsPresenter(this, this);
        ((TextView) findViewById(R.id.tv_share_user_name)).setText(getIntent().getStringExtra("intent_share_username"));
        findViewById(R.id.tv_share_remark_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the label's current text, which setSharedUserInfo sets
                // to the remark or, when that is empty, to the user name.
                presenter.showRenameDialog(((TextView) v).getText().toString());
            }
        });
        ((ListView) findViewById(R.id.lv_share_devs)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.confirmRemoveDev(devices.get(position));
            }
        });
        View add = findViewById(R.id.btn_share_add_devices);
        // Only type 101 hides the button; a missing type reads as -1 and keeps it visible, as does
        // 102 from the share editor.
        add.setVisibility(getIntent().getIntExtra("intent_share_type", -1) == 101 ? View.GONE : View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startAddDevices();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadShareDetail();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateShareDevsList(List<SharedDevicesInfoBean> list) {
        // devices and the adapter rows are rebuilt from the same list so their indexes match.
        devices.clear();
        devices.addAll(list);
        List<String> names = new ArrayList<>();
        for (SharedDevicesInfoBean bean : list) {
            // A device from a named home shows as "Plug (Home)"; an empty home name leaves just
            // the device name.
            names.add(TextUtils.isEmpty(bean.getBelongHomeName()) ? bean.getName()
                    : bean.getName() + " (" + bean.getBelongHomeName() + ")");
        }
        ((ListView) findViewById(R.id.lv_share_devs)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * With no remark, the remark label repeats the name, so it is not blank whenever a name is
     * given.
     */
    @Override
    public void setSharedUserInfo(String name, String remarkName) {
        ((TextView) findViewById(R.id.tv_share_user_name)).setText(name);
        ((TextView) findViewById(R.id.tv_share_remark_name)).setText(TextUtils.isEmpty(remarkName) ? name : remarkName);
    }

    @Override
    public String getPageName() {
        return "UserShareDetailActivity";
    }
}
