/*
 * Hands the form to PasswordInputPresenter, which pulls what it needs through the
 * IPasswordInputView getters when Done is tapped. The account, country code, verification code and
 * mode come from the intent extras, the region comes from AppPreferences under
 * RegionModel.KEY_REGION, and only the password comes from the screen. While the presenter works
 * it disables Done through btnLoading, and it shows a Result's error through modelResult.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuya.smart.login.base.view.IPasswordInputView;

import unnamed.AppPreferences;
import unnamed.PasswordInputPresenter;
import unnamed.RegionModel;

/**
 * Registration, last step: the password; the account is then registered and logged in.
 */
public class PasswordInputActivity extends BaseActivity implements IPasswordInputView {
    private PasswordInputPresenter presenter;
    private EditText passwordView;
    private TextView errorView;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_password_input);
        initToolbar();
        setTitle(R.string.login_password_hint);
        setDisplayHomeAsUpEnabled();
        passwordView = findViewById(R.id.et_password);
        errorView = findViewById(R.id.tv_error);
        doneButton = findViewById(R.id.btn_done);
        presenter = new PasswordInputPresenter(this, this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitPassword();
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getCountryCode() {
        // The extras are copied from the verification-code page, which adds "code" to its own
        // incoming extras.
        return getIntent().getStringExtra("countryCode");
    }

    @Override
    public String getUserName() {
        return getIntent().getStringExtra("account");
    }

    @Override
    public String getRegion() {
        // An empty string when no region has been saved.
        return AppPreferences.getString(RegionModel.KEY_REGION, "");
    }

    @Override
    public String getVeitificationCode() {
        return getIntent().getStringExtra("code");
    }

    @Override
    public String getPassword() {
        return passwordView.getText().toString();
    }

    @Override
    public int getMode() {
        // Defaults to 1 when the opener gives no "mode".
        return getIntent().getIntExtra("mode", 1);
    }

    @Override
    public int getPlatform() {
        // Any name containing "@" counts as e-mail (0), anything else as phone (1).
        return getUserName().contains("@") ? 0 : 1;
    }

    @Override
    public void btnLoading(boolean loading) {
        // Disabled while loading, so Done cannot be tapped again until the presenter reports back.
        doneButton.setEnabled(!loading);
    }

    @Override
    public void modelResult(int what, Result result) {
        errorView.setText(result.getError());
    }

    @Override
    public String getPageName() {
        return "PasswordInputActivity";
    }
}
