/*
 * Tapping confirm clears the last error and passes the intent's "token" to QRCodeAuthPresenter.
 * The token is read at each tap, so a retry sends the same one. The presenter answers with
 * loginFailure, which shows the message and keeps the page open for another try, or loginSuccess,
 * which shows a toast and closes the page.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.view.IQRCodeAuthView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.QRCodeAuthPresenter;
import unnamed.ToastUtils;

/**
 * Approves, for the logged-in account, the login that another device shows as a QR code (route "login_qrlogin",
 * extra "token").
 */
public class QRCodeAuthActivity extends BaseActivity implements IQRCodeAuthView {
    private QRCodeAuthPresenter presenter;
    private TextView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_qrcode_auth);
        initToolbar();
        setTitle(R.string.login);
        setDisplayHomeAsUpEnabled();
        errorView = findViewById(R.id.tv_error);
        presenter = new QRCodeAuthPresenter(this, this);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setText("");
                presenter.loginWithQrToken(getIntent().getStringExtra("token"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void loginFailure(String error) {
        // The message replaces any earlier text; the next tap clears it first.
        errorView.setText(error);
    }

    @Override
    public void loginSuccess() {
        ToastUtils.showToast(this, R.string.qrcode_login_success);
        finish();
    }

    @Override
    public String getPageName() {
        return "QRCodeAuthActivity";
    }
}
