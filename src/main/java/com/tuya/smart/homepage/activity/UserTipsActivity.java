/*
 * Reads a title, a button text and an address from its launch intent. It shows the title in the
 * toolbar and on the page and labels the button. Tapping the button opens the address through the
 * URL router unless the address is empty, then closes the page in either case.
 */
package com.tuya.smart.homepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.homepage.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.UrlRouter;

/**
 * A notice from the home page popup (opened by {@link unnamed.HomeRouter}): its title and a button that opens the
 * notice's address.
 */
public class UserTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity_user_tips);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // These extra keys, spaces and case included, must match the ones the opener puts in the
        // intent, or the values come back null.
        final String title = getIntent().getStringExtra("notice title");
        final String uri = getIntent().getStringExtra("Uri");
        String buttonText = getIntent().getStringExtra("notice button text");
        setTitle(title);
        ((TextView) findViewById(R.id.tv_notice_title)).setText(title);
        Button button = findViewById(R.id.btn_notice);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty address skips the router, so the tap only closes the page.
                if (!TextUtils.isEmpty(uri)) {
                    UrlRouter.open(UserTipsActivity.this, uri);
                }
                finish();
            }
        });
    }

    @Override
    public String getPageName() {
        return "UserTipsActivity";
    }
}
