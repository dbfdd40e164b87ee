/*
 * Edits a delay action as two number fields. DelayPresenter can prefill them through showTime. The
 * save button parses both fields, passes minutes and seconds to saveDelay and then closes the
 * page.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.DelayPresenter;

/**
 * Sets a delay action: minutes and seconds.
 */
public class DelayActivity extends BaseActivity implements IDelayView {

    private DelayPresenter presenter;
    private EditText minutes;
    private EditText seconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_delay);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_delay));
        minutes = findViewById(R.id.et_delay_minutes);
        seconds = findViewById(R.id.et_delay_seconds);
        presenter = new DelayPresenter(this, this);
        findViewById(R.id.btn_delay_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveDelay(number(minutes), number(seconds));
                // The page closes right after the save call; nothing here checks what saveDelay
                // did.
                finish();
            }
        });
    }

    /**
     * Empty or unparsable text counts as 0, so "" and "abc" give 0 while "90" gives 90. No range
     * is applied, so 90 seconds reaches the presenter unchanged, and "-5" parses to -5.
     */
    private static int number(EditText field) {
        String text = field.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void showTime(int minute, int second) {
        minutes.setText(String.valueOf(minute));
        seconds.setText(String.valueOf(second));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DelayActivity";
    }
}
