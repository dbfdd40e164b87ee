/*
 * Shows who a device or a group is shared with, using one screen for both. The presenter class is
 * picked by whether the intent carries a group id, and every other action goes through the shared
 * presenter calls. The list is reloaded on each resume, so coming back from the detail or add
 * screens refreshes it. Activity results are forwarded to the presenter. users holds the beans in
 * row order, so taps and long presses look up the person by position.
 */
package com.tuya.smart.sharedevice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.view.IDevShareEditView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevShareEditPresenter;
import unnamed.GroupShareEditPresenter;

/**
 * The people a device (route "dev_share_edit", intent_devid) or a group (route "group_share_edit", intent_groupid)
 * is shared with: add a person, tap one to see what is shared with them, long-press one to stop sharing.
 */
public class DevShareEditActivity extends BaseActivity implements IDevShareEditView {

    private DevShareEditPresenter presenter;
    private ArrayAdapter<String> adapter;
    private final List<SharedUserInfoBean> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_share_edit);
        initToolbar();
        setTitle(R.string.sharedevice_edit_title);
        // GroupShareEditPresenter has to extend DevShareEditPresenter to fit this field; an absent
        // group id means device mode.
        presenter = getIntent().hasExtra("intent_groupid")
                ? new GroupShareEditPresenter(this, this) : new DevShareEditPresenter(this, this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_share_users);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedUserInfoBean bean = users.get(position);
                Intent intent = new Intent(DevShareEditActivity.this, UserShareDetailActivity.class);
                // Type 102 is not 101, so the detail screen keeps its add-devices button for this
                // sent share.
                intent.putExtra("intent_share_type", 102);
                intent.putExtra("intent_share_username", bean.getUserName());
                intent.putExtra("intent_share_relation_id", bean.getMemeberId());
                startActivity(intent);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.confirmRemoveMember(users.get(position));
                // Returning true consumes the long press, so the tap handler does not also open
                // the detail screen.
                return true;
            }
        });
        findViewById(R.id.btn_share_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addShareUser();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadShareUsers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateShareList(List<SharedUserInfoBean> list) {
        // users and the adapter are rebuilt together so row i and users[i] stay the same person.
        users.clear();
        users.addAll(list);
        adapter.clear();
        for (SharedUserInfoBean bean : list) {
            // A remark name wins when set; for example, user "userA" with remark "Home" shows
            // "Home", and an empty remark shows "userA".
            adapter.add(TextUtils.isEmpty(bean.getRemarkName()) ? bean.getUserName() : bean.getRemarkName());
        }
    }

    @Override
    public String getPageName() {
        return "DevShareEditActivity";
    }
}
