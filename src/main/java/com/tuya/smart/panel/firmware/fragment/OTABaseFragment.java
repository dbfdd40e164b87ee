/*
 * Gives each firmware-update step the same layout and startup. onCreateView inflates
 * ota_fragment_ota, sets up the toolbar, binds the shared views into protected fields, and then
 * calls the subclass's initUI and then initListener. Subclasses only fill those two hooks, and
 * they report user choices through mListener, which onAttach takes from the host context.
 */
package com.tuya.smart.panel.firmware.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.ota.R;
import com.tuya.smart.panel.firmware.view.TextProgressBar;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * A step of the firmware update page (ota_fragment_ota: title, text, pictures, progress); it tells its Activity
 * (OnFragmentInteractionListener) where to go with ota:// commands.
 */
public abstract class OTABaseFragment extends BaseFragment {

    /** The firmware update page, told the steps' commands (ota://start/, ota://download/, ota://install/...). */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    protected OnFragmentInteractionListener mListener;
    protected ImageView mInfoIv;
    protected ImageView mDeviceIv;
    protected TextView mSetTv;
    protected TextView mTitleTv;
    protected TextView mInfoTv;
    protected TextProgressBar mTransferProgressBar;
    protected View mInstallRl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host does not implement
        // OnFragmentInteractionListener, so every Activity hosting these steps must implement it.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ota_fragment_ota, container, false);
        initToolbar(view);
        // initView must run before initUI and initListener, because both hooks use the view fields
        // it sets; in the other order those fields would still be null.
        initView(view);
        initUI();
        initListener();
        return view;
    }

    protected void initView(View view) {
        mInfoIv = view.findViewById(R.id.iv_ota_info);
        mDeviceIv = view.findViewById(R.id.iv_ota_device);
        mSetTv = view.findViewById(R.id.tv_ota_set);
        mTitleTv = view.findViewById(R.id.tv_ota_title);
        mInfoTv = view.findViewById(R.id.tv_ota_info);
        mTransferProgressBar = view.findViewById(R.id.pb_ota_transfer);
        mInstallRl = view.findViewById(R.id.rl_ota_install);
    }

    protected void setTitle(String title) {
        // When mToolBar is null, nothing happens and the title is skipped.
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(R.drawable.tysmart_back);
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

    abstract void initUI();

    abstract void initListener();
}
