/*
 * Shows three pairing steps as text views whose selected state marks a finished step. The
 * presenter resets them through showProgressAnimation, then selects find, bind and activate in
 * turn through the IBindDeviceView callbacks. onCreateView binds the views, gets the subclass's
 * presenter from initPresenter and calls beginConfig; onDestroyView ends the presenter.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BindDevicePresenter3;

/**
 * The activation's progress: device found, bound to the account, activated; Cancel stops it. Each pairing mode names
 * its presenter, which starts the activation as soon as the page shows.
 */
public abstract class BindDeviceFragment extends BaseFragment implements IBindDeviceView {
    protected BindDevicePresenter3 mPresenter;
    private TextView mFind;
    private TextView mBind;
    private TextView mActive;

    public abstract BindDevicePresenter3 initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_bind_device, container, false);
        mFind = (TextView) view.findViewById(R.id.tv_bind_find);
        mBind = (TextView) view.findViewById(R.id.tv_bind_register);
        mActive = (TextView) view.findViewById(R.id.tv_bind_active);
        view.findViewById(R.id.btn_bind_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPresenter is assigned below, before the view is returned, so it is set by the
                // time this button can be clicked.
                mPresenter.onCancel();
            }
        });
        // A new presenter is made and started each time the view is created, so recreating this
        // view restarts the activation.
        mPresenter = initPresenter();
        mPresenter.beginConfig();
        return view;
    }

    @Override
    public void showProgressAnimation() {
        // All three steps go back to unselected, so a new run starts with nothing marked.
        mFind.setSelected(false);
        mBind.setSelected(false);
        mActive.setSelected(false);
    }

    @Override
    public void showDeviceFindTip(String devId) {
        mFind.setSelected(true);
    }

    @Override
    public void showBindDeviceSuccessTip() {
        mBind.setSelected(true);
    }

    @Override
    public void showSuccessView() {
        mActive.setSelected(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the presenter created in onCreateView: the presenter ends with the view, not
        // with the fragment.
        mPresenter.onDestroy();
    }
}
