/*
 * Account entry screen for registration or a password change. The user chooses a country through
 * the presenter, which reports the choice back through setCountryInfo. Pressing next disables the
 * button and asks the presenter to send a verification code for the country code, the trimmed
 * account and the mode. The presenter then either opens VerifyCodeActivity, passing the same three
 * values, or reports an error through modelResult.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuya.smart.login.base.view.IAccountInputView;

import unnamed.AccountInputPresenter;

/**
 * Registration, first step: the country and the account, to which a verification code is sent.
 */
public class AccountInputActivity extends BaseActivity implements IAccountInputView {
    private AccountInputPresenter presenter;
    private TextView countryView;
    private TextView errorView;
    private EditText accountView;
    private Button nextButton;
    /**
     * Set only by setCountryInfo; it stays null until the presenter reports a country.
     */
    private String countryCode;
    /**
     * Read from the intent's "mode" extra, defaulting to 1, and passed unchanged to the presenter
     * and to VerifyCodeActivity.
     */
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_account_input);
        initToolbar();
        setTitle(R.string.register);
        setDisplayHomeAsUpEnabled();
        countryView = findViewById(R.id.tv_country);
        errorView = findViewById(R.id.tv_error);
        accountView = findViewById(R.id.et_account);
        nextButton = findViewById(R.id.btn_next);
        // mode 3: a new password for the account given (the account page's password change)
        mode = getIntent().getIntExtra("mode", 1);
        // Mode 3 fills in the given account and hands the given country to the presenter; other
        // modes let the presenter choose the country.
        if (mode == 3) {
            setTitle(R.string.ty_change_login_keyword);
            accountView.setText(getIntent().getStringExtra("account"));
            presenter = new AccountInputPresenter(this, this, getIntent().getStringExtra("countryCode"), getIntent().getStringExtra("countryName"));
        } else {
            presenter = new AccountInputPresenter(this, this);
        }
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCountryList();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the presenter calls btnLoading(false).
                btnLoading(true);
                presenter.sendVerifyCode(countryCode, getAccount(), mode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the country list go to the presenter, which reports the choice through
        // setCountryInfo.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the screen is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setCountryInfo(String name, String code, String flagUrl, boolean isDefault) {
        countryCode = code;
        // For example, name "Spain" and code "34" show "Spain +34"; the flag URL and isDefault are
        // ignored.
        countryView.setText(name + " +" + code);
    }

    @Override
    public String getAccount() {
        return accountView.getText().toString().trim();
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void btnLoading(boolean loading) {
        nextButton.setEnabled(!loading);
    }

    @Override
    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("account", getAccount());
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mode", mode);
        // The verification screen receives the same account, country and mode; its result arrives
        // with code 999 and is handed to the presenter.
        startActivityForResult(intent, 999);
    }

    @Override
    public void modelResult(int what, Result result) {
        // Shows the error text of any model result; the what code is not checked.
        errorView.setText(result.getError());
    }

    @Override
    public String getPageName() {
        return "AccountInputActivity";
    }
}
