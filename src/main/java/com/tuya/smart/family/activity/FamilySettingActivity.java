package com.tuya.smart.family.activity;

import android.os.Bundle;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A home's settings (extra "familyBean"): here its name as the title; the members and rooms are FamilySettingPresenter's.
 */
public class FamilySettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        FamilyBean familyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        setTitle(familyBean == null ? "" : familyBean.getFamilyName());
    }

    @Override
    public String getPageName() {
        return "FamilySettingActivity";
    }
}
