package com.tuya.smart.family.activity;

import android.os.Bundle;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A home's rooms (route "room_manage", extra "familybean"): RoomManagePresenter's page.
 */
public class RoomManageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getPageName() {
        return "RoomManageActivity";
    }
}
