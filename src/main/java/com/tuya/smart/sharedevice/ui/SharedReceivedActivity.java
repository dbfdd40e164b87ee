/*
 * Lists the users who share with the current user and sends taps and long presses to the presenter
 * with the bean at that row. On every resume the presenter's removeShareFamily is called. The
 * presenter hands people back through updateList, which rebuilds users and a fresh adapter in the
 * same order. It then calls reloadBaseView so the empty-state text matches the new list.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.view.ISharedReceivedView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SharedReceivedPresenter;

/**
 * The shares the user received (route "friend", "receive share type" 1000): the users who share devices with them;
 * tap one to see the devices, long-press one to drop their share.
 */
public class SharedReceivedActivity extends BaseActivity implements ISharedReceivedView {

    private SharedReceivedPresenter presenter;
    /**
     * Beans in the current adapter's row order; a clicked position is an index into this list.
     */
    private final List<SharedUserInfoBean> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_received);
        initToolbar();
        setTitle(R.string.sharedevice_received_title);
        presenter = new SharedReceivedPresenter(this, this);
        ListView list = findViewById(R.id.lv_share_received);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.openShareDetail(users.get(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.confirmDeleteShare(users.get(position));
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.removeShareFamily();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void finishLoad() {
    }

    @Override
    public void reloadBaseView() {
        // Reads users, so it is only accurate after updateList has filled them; an empty list
        // shows the empty-state text and any entry hides it.
        findViewById(R.id.tv_share_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateList(ArrayList list) {
        users.clear();
        List<String> names = new ArrayList<>();
        for (Object o : list) {
            // The raw list must hold only SharedUserInfoBean items; any other element fails this
            // cast.
            SharedUserInfoBean bean = (SharedUserInfoBean) o;
            users.add(bean);
            // The remark name is preferred; an empty or null remark falls back to the user name.
            names.add(TextUtils.isEmpty(bean.getRemarkName()) ? bean.getUserName() : bean.getRemarkName());
        }
        ((ListView) findViewById(R.id.lv_share_received)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        reloadBaseView();
    }

    @Override
    public String getPageName() {
        return "SharedReceivedActivity";
    }
}
