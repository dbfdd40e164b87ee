/*
 * Collects the account and password and hands them to LoginPresenter, which reports back through
 * the ILoginView callbacks. setCountry stores the chosen country code, the loading methods show
 * one full-page dialog, and modelResult puts errors under the form. The stored country code is
 * passed on to DataAreaSelectActivity, whose answer under request code 2 updates the data-centre
 * label. Every activity result, that one included, is also forwarded to the presenter. Register
 * opens AccountInputActivity.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

import unnamed.LoadingDialogs;
import unnamed.LoginPresenter;
import unnamed.SocialLoginManager;

/**
 * Log in with a phone number or an e-mail and a password, in the chosen country, or with Facebook or Twitter where
 * the app's keys make them available.
 */
public class LoginActivity extends Activity implements ILoginView {
    private LoginPresenter presenter;
    private TextView countryView;
    private TextView errorView;
    private EditText accountView;
    private EditText passwordView;
    private TextView dataAreaView;
    /**
     * Null until the presenter calls setCountry; sent as the extra "countryCode" to the
     * data-centre page.
     */
    private String countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        countryView = findViewById(R.id.tv_country);
        errorView = findViewById(R.id.tv_error);
        accountView = findViewById(R.id.et_account);
        passwordView = findViewById(R.id.et_password);
        dataAreaView = findViewById(R.id.tv_data_area);
        presenter = new LoginPresenter(this, this);
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCountryList();
            }
        });
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed once and used both as the account and for the type check; the password
                // is sent untrimmed.
                String account = accountView.getText().toString().trim();
                // Clears the previous error before each attempt.
                errorView.setText("");
                // The last argument is 1 when the account contains "@", else 0: "name@mail" gives
                // 1, "5551234" gives 0.
                presenter.loginWithAccount(account, passwordView.getText().toString(), account.contains("@") ? 1 : 0);
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, AccountInputActivity.class));
            }
        });
        findViewById(R.id.btn_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startThirdPartyLogin("facebook");
            }
        });
        findViewById(R.id.btn_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.startThirdPartyLogin("twitter");
            }
        });
        dataAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, DataAreaSelectActivity.class);
                intent.putExtra("countryCode", countryCode);
                // Request code 2 is the value onActivityResult checks for this page's answer.
                startActivityForResult(intent, 2);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Only a successful answer from the data-centre page changes the label, putting its
            // "region_name" extra into the data_center string.
            dataAreaView.setText(getString(R.string.data_center, data.getStringExtra("region_name")));
        }
        // Runs for every result, whatever the request code, after the label update.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initCountryForSocialLogin() {
        ITuyaFacebookLogin facebookLogin = SocialLoginManager.getFacebookLogin();
        // Each button is shown only when its login object exists and reports isAvailable for this
        // page; otherwise it is removed from the layout with GONE.
        findViewById(R.id.btn_facebook).setVisibility(facebookLogin != null && facebookLogin.isAvailable(this) ? View.VISIBLE : View.GONE);
        ITuyaTwitterLogin twitterLogin = SocialLoginManager.getTwitterLogin();
        findViewById(R.id.btn_twitter).setVisibility(twitterLogin != null && twitterLogin.isAvailable(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCountry(String name, String code, String flagUrl, boolean isDefault) {
        countryCode = code;
        // Shown as name, space, plus and code; flagUrl and isDefault are not used here.
        countryView.setText(name + " +" + code);
    }

    @Override
    public void showLoginLoading() {
        LoadingDialogs.showFullPageLoading(this);
    }

    @Override
    public void hideLoginLoading() {
        LoadingDialogs.dismissFullPageLoading();
    }

    /**
     * Both loading pairs of ILoginView map to the same full-page dialog, so either pair shows or
     * hides it.
     */
    @Override
    public void showLoading() {
        showLoginLoading();
    }

    @Override
    public void hideLoading() {
        hideLoginLoading();
    }

    @Override
    public void modelResult(int what, Result result) {
        // A null result leaves the error already shown unchanged.
        if (result != null) {
            errorView.setText(result.getError());
        }
    }
}
