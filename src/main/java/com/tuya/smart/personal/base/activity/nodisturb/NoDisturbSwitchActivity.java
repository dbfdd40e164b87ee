/*
 * Shows a push switch and a list of notification switches, all driven by NoDisturbSwitchPresenter.
 * The presenter sets the push switch through showPushEnabled and the list through updateMenu. User
 * turns go back to the presenter, through pushListener for the push switch and through
 * onSwitchChanged for the list rows. The presenter is released in onDestroy.
 */
package com.tuya.smart.personal.base.activity.nodisturb;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.view.nodisturb.INoDisturbSwitchView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.NoDisturbSwitchPresenter;

/**
 * The notification settings: the push switch, the alarm, family and notice switches and the do-not-disturb summary.
 */
public class NoDisturbSwitchActivity extends BaseActivity implements INoDisturbSwitchView {
    private NoDisturbSwitchPresenter presenter;
    private MenuListAdapter adapter;
    private CompoundButton pushSwitch;
    /**
     * Kept in a field so showPushEnabled can detach and reattach the same listener. It reads the
     * presenter when the switch is turned, not when the listener is built.
     */
    private final CompoundButton.OnCheckedChangeListener pushListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setPushEnabled(isChecked);
        }
    };

    @Override
    public String getPageName() {
        return "NoDisturbSwitchActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_no_disturb);
        initToolbar();
        setTitle(R.string.personal_notification_settings);
        setDisplayHomeAsUpEnabled();
        // No listener is attached here, so turns of the push switch reach the presenter only after
        // showPushEnabled has run once.
        pushSwitch = findViewById(R.id.sw_push);
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuClickListener() {
            // Row clicks are ignored on this page; only switch turns count.
            @Override
            public void onMenuClick(MenuBean menuBean) {
            }

            @Override
            public void onSwitchChanged(MenuBean menuBean, boolean isChecked) {
                presenter.onSwitchChanged(menuBean, isChecked);
            }
        });
        ((ListView) findViewById(R.id.lv_menu)).setAdapter(adapter);
        presenter = new NoDisturbSwitchPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showPushEnabled(boolean enabled) {
        // The listener is removed while the state is set, so a value coming from the presenter is
        // not sent back to setPushEnabled as if the user had turned the switch.
        pushSwitch.setOnCheckedChangeListener(null);
        pushSwitch.setChecked(enabled);
        pushSwitch.setOnCheckedChangeListener(pushListener);
    }

    @Override
    public void updateMenu(List<MenuBean> menuBeans) {
        adapter.setData(menuBeans);
    }
}
