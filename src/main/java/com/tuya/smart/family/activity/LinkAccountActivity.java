/*
 * Links an existing account to a home through LinkAccountPresenter, using the add-member layout
 * with the name field hidden. The country is chosen in a list that the presenter opens; its result
 * comes back through onActivityResult and is returned by the presenter to setCountry, which
 * records the code for the next save. A tap on save sends the home id, country code, account text
 * and admin box to the presenter. Success closes the page, and failure shows the error as a toast.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.view.ILinkAccountView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.LinkAccountPresenter;
import unnamed.ToastUtils;

/**
 * Links a registered account to a home (extra homeId): the country, the account and the administrator role.
 */
public class LinkAccountActivity extends BaseActivity implements ILinkAccountView {

    private LinkAccountPresenter presenter;
    /**
     * Stays null until setCountry is called; save sends whatever value it holds at that moment.
     */
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_link_account);
        // The shared layout's member-name field is unused when linking an account.
        findViewById(R.id.et_member_name).setVisibility(View.GONE);
        // A missing extra gives home id 0.
        final long homeId = getIntent().getLongExtra("homeId", 0);
        presenter = new LinkAccountPresenter(this, this);
        findViewById(R.id.tv_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCountryList();
            }
        });
        findViewById(R.id.btn_member_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account field and admin box are read at tap time, so the latest edits are
                // sent.
                presenter.linkAccount(homeId, countryCode, ((EditText) findViewById(R.id.et_account)).getText().toString(),
                        ((CheckBox) findViewById(R.id.cb_member_admin)).isChecked());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed on, and the presenter decides whether it came from its country
        // list.
        presenter.onCountryPicked(requestCode, resultCode, data);
    }

    @Override
    public void setCountry(String countryName, String countryCode, boolean isDefault) {
        this.countryCode = countryCode;
        ((TextView) findViewById(R.id.tv_country)).setText(countryName + " +" + countryCode);
    }

    @Override
    public void linkAccountFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void linkAccountSuc(String account) {
        // The linked account is not used here; the page just closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "LinkAccountActivity";
    }
}
