/*
 * Waiting screen for free-scan device binding, driven by a presenter that each subclass supplies
 * through initPresenter. The presenter is created and started in onActivityCreated. It reports
 * progress back through the IBindDeviceView callbacks, which tick off tips and animate a circular
 * progress bar. The bar creeps to 100 over CONFIG_DEV_MAX_TIME and jumps to 100 quickly on
 * success. The close button, the back key and onDestroy forward to the presenter to stop, cancel
 * or release the configuration.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.circleprogress.CircleProgressView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BindDevicePresenter3;
import unnamed.ColorUtils;
import unnamed.DisplayUtils;
import unnamed.ViewVisibilityUtils;

/**
 * 自由扫描绑的加载等待
 */

public abstract class FreeScanDeviceBindFragment extends BaseFragment implements IBindDeviceView {
    private CircleProgressView mCircleView;
    protected FragmentActivity mActivity;
    private View mContentView;
    private TextView mDeviceInitTip;
    private TextView mDeviceBindSussessTip;
    private TextView mDeviceInitFailureTip;
    private TextView mDeviceFindTip;
    protected BindDevicePresenter3 mBindDevicePresenter;
    private ImageView mCloseView;
    /**
     * 120 * 1000 ms = 120000 ms, the two minutes the progress bar takes to reach 100 in
     * showProgressAnimation.
     */
    public static final long CONFIG_DEV_MAX_TIME = 120 * 1000;
    /**
     * Result code used by subclasses when they return a configuration status to the caller.
     */
    public static final int CONFIG_SUCCESS_BACK_RESULT = 10011;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is a FragmentActivity; any other host throws ClassCastException here.
        mActivity = (FragmentActivity) context;

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates first, because both initToolbar and initView look up views inside mContentView.
        mContentView = inflater.inflate(R.layout.fragment_free_scan_device_bind, container, false);
        initToolbar(mContentView);
        initView(mContentView);
        return mContentView;
    }

    /**
     * 初始化界面
     */
    protected void initView(View mContentView) {
        mCircleView = (CircleProgressView) mContentView.findViewById(R.id.circleView);
        mDeviceFindTip = (TextView) mContentView.findViewById(R.id.tv_dev_find);
        mDeviceBindSussessTip = (TextView) mContentView.findViewById(R.id.tv_bind_success);
        mDeviceInitTip = (TextView) mContentView.findViewById(R.id.tv_device_init);
        mCircleView.setValueInterpolator(new LinearInterpolator());
        // Bar color comes from the theme's primary_button_bg_color, falling back to the activity
        // title color; recycle returns the TypedArray once the color is read.
        TypedArray a = mActivity.obtainStyledAttributes(new int[]{R.attr.primary_button_bg_color});
        int primaryColor = a.getColor(0, mActivity.getTitleColor());
        a.recycle();
        mCircleView.setBarColor(primaryColor);
        // Bar and rim are both 5dp wide, so the progress arc covers the grey rim exactly.
        mCircleView.setBarWidth(DisplayUtils.dip2px(TuyaSdk.getApplication(), 5));
        mCircleView.setRimWidth(DisplayUtils.dip2px(TuyaSdk.getApplication(), 5));
        mCircleView.setRimShader(null);
        mCircleView.setContourSize(0.0f);
        mCircleView.setTextSize(DisplayUtils.dip2px(TuyaSdk.getApplication(), 24));
        mCircleView.setTextColor(ColorUtils.getColor(TuyaSdk.getApplication(), R.color.color_3b3b3b));
        mCircleView.setRimColor(ColorUtils.getColor(TuyaSdk.getApplication(), R.color.color_dfdfdf));
        mCloseView = (ImageView) mContentView.findViewById(R.id.config_close);
        // Stopping only happens once the presenter exists, i.e. after onActivityCreated; earlier
        // taps do nothing.
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBindDevicePresenter != null) {
                    mBindDevicePresenter.stopConfig();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initPresenter must return a non-null presenter, since beginConfig is called on it right
        // away.
        mBindDevicePresenter = initPresenter();
        mBindDevicePresenter.beginConfig();
    }

    protected abstract BindDevicePresenter3 initPresenter();

    @Override
    public void showBindDeviceSuccessTip() {
        ViewVisibilityUtils.setDrawable(mDeviceBindSussessTip,
                R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showDeviceFindTip(String deviceName) {
        ViewVisibilityUtils.setDrawable(mDeviceFindTip,
                R.drawable.config_add_device_ok_tip);
    }

    public void showConfigSuccessTip() {
        ViewVisibilityUtils.setDrawable(mDeviceInitTip,
                R.drawable.config_add_device_ok_tip);
    }

    @Override
    public void showProgressAnimation() {
        mCircleView.setValueInterpolator(new LinearInterpolator());
        // Animates from the current value to 100 over 120000 ms, so the bar reaches 100 only if
        // configuration takes the full two minutes.
        mCircleView.setValueAnimated(100, CONFIG_DEV_MAX_TIME);
    }

    @Override
    public void showSuccessView() {
        showConfigSuccessTip();
        // Pins the bar at its current value, then finishes to 100 in 2000 ms; e.g. success after
        // 36 s (value 30) animates 30 to 100 in two seconds.
        mCircleView.setValue(mCircleView.getCurrentValue());
        mCircleView.setValueAnimated(mCircleView.getCurrentValue(), 100, 2000);
    }

    /**
     * 设备配置完成展示最终节点
     */
    public void showBindDeviceSuccessFinalTip() {
        ViewVisibilityUtils.showView(mDeviceInitFailureTip);
    }

    @Override
    public boolean onBackDown() {
        // Cancels first, then reports whether the presenter still counts as configuring as the
        // back-key result.
        mBindDevicePresenter.onCancel();
        return mBindDevicePresenter.isConfiguring();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against destruction before onActivityCreated created the presenter.
        if (null != mBindDevicePresenter) {
            mBindDevicePresenter.onDestroy();
        }
    }
}
