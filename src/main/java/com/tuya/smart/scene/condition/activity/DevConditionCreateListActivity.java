/*
 * Reuses the condition list page but swaps in a presenter that lists a single device's conditions.
 */
package com.tuya.smart.scene.condition.activity;

import unnamed.AbstractConditionPresenter;
import unnamed.DeviceConditionPresenter;

/**
 * The conditions a device offers: its dps.
 */
public class DevConditionCreateListActivity extends ConditionCreateListActivity {

    @Override
    protected AbstractConditionPresenter createPresenter() {
        return new DeviceConditionPresenter(this, this);
    }
}
