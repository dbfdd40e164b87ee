/*
 * Shows which account the code went to, from the extra "account", and on Next opens
 * PasswordInputActivity. It sends no request itself and only passes the typed code forward.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tuya.smart.login.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Registration, second step: the verification code that was sent to the account.
 */
public class VerifyCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_verify_code);
        initToolbar();
        setTitle(R.string.verify_code_hint);
        setDisplayHomeAsUpEnabled();
        final EditText codeView = findViewById(R.id.et_code);
        ((TextView) findViewById(R.id.tv_account)).setText(getString(R.string.verify_code_sent, getIntent().getStringExtra("account")));
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyCodeActivity.this, PasswordInputActivity.class);
                // Copies every incoming extra unchanged for the password page, which reads
                // "account", "countryCode" and "mode" from them; "code" is put after, so it
                // overrides any earlier value under that key.
                intent.putExtras(getIntent());
                // Trimmed; an empty box still goes forward as an empty code.
                intent.putExtra("code", codeView.getText().toString().trim());
                startActivity(intent);
            }
        });
    }

    @Override
    public String getPageName() {
        return "VerifyCodeActivity";
    }
}
