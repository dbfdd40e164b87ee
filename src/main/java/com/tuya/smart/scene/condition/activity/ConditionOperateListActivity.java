package com.tuya.smart.scene.condition.activity;

import android.content.Intent;

import com.tuya.smart.scene.action.activity.OperateListActivity;

import unnamed.ConditionOperatePresenter;
import unnamed.OperateListPresenter;

/**
 * Picks the value of a condition (a device dp, or the weather with its place), or how long a dp value lasts.
 */
public class ConditionOperateListActivity extends OperateListActivity {

    /**
     * onActivityResult casts presenter back to this type, so it must stay a
     * ConditionOperatePresenter.
     */
    @Override
    protected OperateListPresenter createPresenter() {
        return new ConditionOperatePresenter(this, this);
    }

    /** A condition's page closes when the condition is taken (the close event), not before: a place may be missing. */
    @Override
    protected void onSaved() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then the condition presenter does.
        super.onActivityResult(requestCode, resultCode, data);
        ((ConditionOperatePresenter) presenter).onActivityResult(requestCode, resultCode, data);
    }
}
