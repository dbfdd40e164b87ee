/*
 * Shows how many phone-call credits remain and lets the user request a purchase. onCreate builds
 * the presenter first, then loadData asks for the count, which arrives in showTimesCountData. The
 * Buy button calls presenter.buy, whose outcome comes back as showUnpaid (a toast, and the page
 * stays open) or showSuc (the page closes). The presenter lives until onDestroy releases it.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.PhoneBuyPresenter;
import unnamed.ToastUtils;

/**
 * Buys phone-call notification credits: shows the credits the cloud says are left, and Buy asks for a purchase
 * (the purchase stand-in answers unpaid).
 */
public class PhoneBuyActivity extends BaseActivity implements IPhoneBuyView {

    private PhoneBuyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the shared list layout: its next button becomes the Buy button below, and its tip
        // text holds the count.
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_phone_buy));
        presenter = new PhoneBuyPresenter(this, this);
        presenter.loadData();
        Button buy = findViewById(R.id.btn_scene_next);
        buy.setText(R.string.scene_buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.buy();
            }
        });
    }

    @Override
    public void showTimesCountData(MobileTimesCountBean count) {
        TextView tip = findViewById(R.id.tv_scene_list_tip);
        // The tip is made visible only here, so it stays as the layout sets it until a count
        // arrives.
        tip.setVisibility(View.VISIBLE);
        tip.setText(getString(R.string.scene_phone_count, count.getCount()));
    }

    @Override
    public void showUnpaid() {
        ToastUtils.showToast(this, R.string.scene_buy_unpaid);
    }

    @Override
    public void showSuc() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "PhoneBuyActivity";
    }
}
