/*
 * Collects the Wi-Fi network for pairing. onCreateView builds a WifiChoosePresenter for the
 * argument config_type and binds the fields; the presenter then loads the current SSID and watches
 * for Wi-Fi changes. The presenter drives the fields through the IWifiChooseView callbacks and
 * reads them back through getSSID and getPwd when Confirm starts the connection. onDestroyView
 * stops the watching and ends the presenter.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.WifiChoosePresenter;

/**
 * The Wi-Fi step of pairing: the SSID (the phone's current network, or typed) and its password; Confirm goes on with
 * the pairing mode of the argument "config_type".
 */
public class WifiChooseFragment extends BaseFragment implements IWifiChooseView {
    protected WifiChoosePresenter mPresenter;
    protected LoadingButton mConfirm;
    protected boolean isFreeScanConfig;
    private EditText mSsid;
    private EditText mPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_wifi_choose, container, false);
        // With no arguments, or no config_type key, the mode is 0.
        int configType = getArguments() == null ? 0 : getArguments().getInt("config_type");
        mPresenter = new WifiChoosePresenter(getActivity(), this, this, configType);
        // The fields are bound before loadCurrentSsid, since the presenter may write the SSID
        // straight back through showSSID.
        initView(view);
        mPresenter.loadCurrentSsid(getActivity());
        mPresenter.registerWifiReceiver();
        return view;
    }

    public void initView(View view) {
        mSsid = (EditText) view.findViewById(R.id.et_wifi_ssid);
        mPassword = (EditText) view.findViewById(R.id.et_wifi_password);
        mConfirm = (LoadingButton) view.findViewById(R.id.btn_wifi_confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.startConnect();
            }
        });
        view.findViewById(R.id.tv_wifi_judge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openJudgeUrl();
            }
        });
    }

    @Override
    public String getSSID() {
        // The SSID is trimmed, so " Home " becomes "Home".
        return mSsid.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        // The password is not trimmed, so leading and trailing spaces stay part of it.
        return mPassword.getText().toString();
    }

    @Override
    public void showSSID(String ssid) {
        mSsid.setText(ssid);
    }

    @Override
    public void setWifiPass(String password) {
        mPassword.setText(password);
    }

    @Override
    public void showNoWifi() {
        // With no Wi-Fi the SSID field is cleared, leaving the user to type one.
        mSsid.setText("");
    }

    @Override
    public void useOtherWifi() {
        mSsid.requestFocus();
    }

    @Override
    public void showButtonLoading(boolean loading) {
        mConfirm.setLoading(loading);
    }

    @Override
    public boolean getLocationPermission() {
        return mPresenter.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean getIsInitativeCheck() {
        // This page always answers false.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes registerWifiReceiver from onCreateView before the presenter is ended.
        mPresenter.unregisterWifiReceiver();
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "WifiChooseFragment";
    }
}
