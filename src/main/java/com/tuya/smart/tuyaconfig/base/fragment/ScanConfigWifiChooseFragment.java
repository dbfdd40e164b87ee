/*
 * Lets the user enter the Wi-Fi name and password for a scan-based configuration. The actual
 * connect step is left to EzWifiChoosePresenter, which is created after the views exist and
 * immediately asked for the current SSID. The presenter fills the form back through showSSID and
 * setWifiPass, and reads it through getSSID and getPwd. The Wi-Fi receiver is registered on resume
 * and released in onDestroyView along with the presenter. The password field toggles visibility
 * and, in EZ mode, warns once the password exceeds 58 characters.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.DeviceConfigType;
import unnamed.EzWifiChoosePresenter;

public class ScanConfigWifiChooseFragment extends BaseFragment implements IWifiChooseView {
    private EzWifiChoosePresenter mPresenter;
    private TextView mTvSsid;
    private EditText mEtPwd;
    private TextView mConfirm;
    private TextView mChangeWifiView;
    private TextView mCancel;
    /**
     * Tracks whether the password is currently shown as plain text; starts false, matching the
     * hidden input type.
     */
    private boolean passwordOn;
    /**
     * Config type from the "config_type" argument; stays 0 when no arguments are given.
     */
    private int mConfigTypeValue;
    private ImageView mWifiPassImage, mWifiPassShow;

    @Nullable
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            mConfigTypeValue = getArguments().getInt("config_type");
        }

        initView(view);
        // Built after initView because the presenter's callbacks write into the views found there.
        mPresenter = new EzWifiChoosePresenter(getContext(), this, this, mConfigTypeValue);
        mPresenter.loadCurrentSsid(getContext());
    }

    private void initView(View view) {
        mWifiPassImage = (ImageView) view.findViewById(R.id.iv_password);
        // Looked up as an EditText; showSSID later locks it once a real SSID is known.
        mTvSsid = (EditText) view.findViewById(R.id.et_wifi_name);
        mEtPwd = (EditText) view.findViewById(R.id.et_wifi_pwd);

        // One-element array so the anonymous watcher can read it; nothing shown sets it false, so
        // every edit past the limit shows the dialog again.
        final boolean[] shouldCheckLength = {true};
        mEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both hold the same text after the change.
                String password = mEtPwd.getText().toString();
                if (password.length() > 0) {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_selected);
                } else {
                    mWifiPassImage.setImageResource(R.drawable.config_ty_password_normal);
                }
                // EZ模式下密码超过58位时提示用户
                if (mConfigTypeValue == DeviceConfigType.EZ.getType()) {
                    // e.g. a 59-character password in EZ mode triggers the dialog, with 58
                    // formatted into the message.
                    if (password.length() > 58 && shouldCheckLength[0]) {
                        String message = String.format(getResources().getString(R.string.ty_config_dev_pwd_length_over_access), 58);
                        requestCheckPwdLength(message);
                    }
                }
            }
        });

        mChangeWifiView = (TextView) view.findViewById(R.id.ec_wifi_switch);
        mChangeWifiView.setOnClickListener(mOnClickListener);

        mConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(mOnClickListener);

        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(mOnClickListener);

        mWifiPassShow = (ImageView) view.findViewById(R.id.iv_show_hide);
        mWifiPassShow.setOnClickListener(mOnClickListener);
    }

    /**
     * 要求用户确认
     */
    private void requestCheckPwdLength(String message) {
        // Both listener methods are empty, so the dialog only informs and the password stays as
        // typed.
        FamilyDialogUtils.showMessageDialog(getActivity(),
                getString(R.string.ty_simple_confirm_title),
                message,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * Visible mode sets only the visible-password variation; hidden mode combines the text class
     * with the password variation.
     */
    public void clickPasswordSwitch() {
        passwordOn = !passwordOn;
        if (passwordOn) {
            mWifiPassShow.setImageResource(R.drawable.config_password_on);
            mEtPwd.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mWifiPassShow.setImageResource(R.drawable.config_password_off);
            mEtPwd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // After the input type changes, the cursor is put back at the end of any existing text.
        if (mEtPwd.getText().length() > 0) {
            mEtPwd.setSelection(mEtPwd.getText().length());
        }
    }


    /**
     * Initialised with the fragment, so it exists before initView attaches it to the four views.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm, switch-Wi-Fi and cancel hide the keyboard first; the eye icon leaves it
            // open.
            if (v.getId() == R.id.tv_confirm) {
                closeInputMethod();
                mPresenter.startConnect();
            } else if (v.getId() == R.id.ec_wifi_switch) {
                closeInputMethod();
                useOtherWifi();
            } else if (v.getId() == R.id.tv_cancel) {
                closeInputMethod();
                mPresenter.finishActivity();
            } else if (v.getId() == R.id.iv_show_hide) {
                clickPasswordSwitch();
            }
        }
    };

    private void closeInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view in the activity
        // holds focus.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View currentFocus = getActivity().getCurrentFocus();
            if (currentFocus != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_scan_config_wifi_choose, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume; the matching unregister happens in onDestroyView.
        mPresenter.registerWifiReceiver();
        // The no-Wi-Fi flag is cleared while visible and set again in onPause.
        mPresenter.setNoWifiShown(false);
    }

    @Override
    public void onPause() {
        mPresenter.setNoWifiShown(true);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mPresenter.unregisterWifiReceiver();
        mPresenter.onDestroy();
        super.onDestroyView();
    }

    @Override
    public String getSSID() {
        return mTvSsid.getText().toString();
    }

    @Override
    public String getPwd() {
        return mEtPwd.getText().toString();
    }

    @Override
    public boolean getLocationPermission() {
        // Always reports no location permission to the presenter.
        return false;
    }

    @Override
    public boolean getIsInitativeCheck() {
        // Always reports that the check was not user-initiated.
        return false;
    }

    @Override
    public void showNoWifi() {

    }

    @Override
    public void showSSID(String ssid) {
        // Empty values and the placeholders "<unknown ssid>" and "0x" (any case) are ignored, so a
        // manually typed name is kept.
        if (!TextUtils.isEmpty(ssid) && !ssid.toLowerCase().equals("<unknown ssid>") && !ssid.toLowerCase().equals("0x")) {
            mTvSsid.setText(ssid);
            // Once a real SSID is shown the name can't be edited; focus moves to the password with
            // the cursor at its end.
            mTvSsid.setEnabled(false);
            mTvSsid.setFocusable(false);
            mTvSsid.setFocusableInTouchMode(false);
            mEtPwd.requestFocus();
            if (!TextUtils.isEmpty(mEtPwd.getText())) {
                mEtPwd.setSelection(mEtPwd.getText().toString().length());
            }
            mChangeWifiView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setWifiPass(String ssidPass) {
        mEtPwd.setText(ssidPass);
    }

    @Override
    public void useOtherWifi() {
        // Opens the system Wi-Fi settings only if some activity can handle that intent.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void showButtonLoading(boolean isShow) {

    }

    @Override
    public String getPageName() {
        // Page name is the class's simple name.
        return ScanConfigWifiChooseFragment.class.getSimpleName();
    }
}
