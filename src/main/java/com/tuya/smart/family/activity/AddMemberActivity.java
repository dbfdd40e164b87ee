/*
 * Builds a MemberBean from the form and hands it to AddMemberPresenter. The "homeId" extra tags
 * the new member and is used to ask for the home's name, which becomes the title. The country code
 * changes only through setCountry. On success the page returns RESULT_OK and closes.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.view.IAddMemberView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.AddMemberPresenter;
import unnamed.ToastUtils;

/**
 * Adds a member to a home (Mist page "family_add_member.mist"; extras homeId, familyName): the country, a name, the
 * account of a registered user and the administrator role. The user then sees the invitation.
 */
public class AddMemberActivity extends BaseActivity implements IAddMemberView {

    private AddMemberPresenter presenter;
    /**
     * Null until setCountry is called, and copied into the member as it is on save.
     */
    private String countryCode;
    private long homeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_member);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_add_member);
        // 0 when the extra is missing.
        homeId = getIntent().getLongExtra("homeId", 0);
        presenter = new AddMemberPresenter(this, this);
        // The answer arrives in onGetFamilyName and replaces the title set above.
        presenter.requestFamilyName(homeId);
        findViewById(R.id.tv_country).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCountryList();
            }
        });
        findViewById(R.id.btn_member_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bean on each tap. Fields are read at tap time and not trimmed, so the
                // member holds exactly what was typed.
                MemberBean member = new MemberBean();
                member.setHomeId(homeId);
                member.setMemberName(((EditText) findViewById(R.id.et_member_name)).getText().toString());
                member.setAccount(((EditText) findViewById(R.id.et_account)).getText().toString());
                member.setCountryCode(countryCode);
                // The checkbox decides whether the new member is an administrator.
                member.setAdmin(((CheckBox) findViewById(R.id.cb_member_admin)).isChecked());
                presenter.addMember(member);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the presenter without checking its code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCountry(String countryName, String countryCode, boolean isDefault) {
        // Kept for save. For example, the name "Canada" with the code "1" shows as "Canada +1".
        this.countryCode = countryCode;
        ((TextView) findViewById(R.id.tv_country)).setText(countryName + " +" + countryCode);
    }

    @Override
    public void addMemberFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void addMemberSuc(MemberBean member) {
        // No data goes back; the caller only learns that a member was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGetFamilyName(String familyName) {
        // Replaces the generic title set in onCreate.
        setTitle(familyName);
    }

    @Override
    public void updateAccount(String account) {
        ((EditText) findViewById(R.id.et_account)).setText(account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "AddMemberActivity";
    }
}
