/*
 * Shows the account and security menu and a data-centre line, both filled by AccountPresenter
 * through the IAccountView callbacks updateMenus and showDataCenter. Row clicks and switch turns
 * are passed straight to the presenter. Nothing is loaded here directly: the page shows whatever
 * the presenter pushes after it is created at the end of onCreate, and the presenter is released
 * in onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.view.IAccountView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.AccountPresenter;

/**
 * Account and security (route "personal_info"): the account, its country and data centre, password and gesture lock.
 */
public class PersonalInfoActivity extends BaseActivity implements IAccountView {
    private AccountPresenter presenter;
    private MenuListAdapter adapter;
    private TextView dataCenterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_account);
        initToolbar();
        setTitle(R.string.personal_account_security);
        setDisplayHomeAsUpEnabled();
        dataCenterView = findViewById(R.id.tv_data_center);
        // Both row clicks and switch changes go to the presenter. The listener reads the presenter
        // field only when the user acts, after onCreate has assigned it.
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                presenter.onMenuClick(menuBean);
            }

            @Override
            public void onSwitchChanged(MenuBean menuBean, boolean isChecked) {
                presenter.onSwitchChanged(menuBean, isChecked);
            }
        });
        ((ListView) findViewById(R.id.lv_menu)).setAdapter(adapter);
        // Created last, after the data-centre view and the adapter that its callbacks write into.
        presenter = new AccountPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateMenus(List<MenuBean> menuBeans) {
        adapter.setData(menuBeans);
    }

    @Override
    public void showDataCenter(String name) {
        // A null or empty name blanks the line; otherwise the name fills the data_center string's
        // placeholder, so "Europe" is shown inside that string.
        dataCenterView.setText(TextUtils.isEmpty(name) ? "" : getString(R.string.data_center, name));
    }

    @Override
    public String getPageName() {
        return "PersonalInfoActivity";
    }
}
