package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tuya.smart.family.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.MistNavigator;
import unnamed.ToastUtils;

/**
 * Names something (the page "family_update_name.mist", extras "update_name", "update_value", "type"). For a room of a
 * home being created (type "add_other_room") the name goes back with result code 1002 and extra "addRoomName".
 */
public class UpdateNameActivity extends BaseActivity {
    public static final int RESULT_ADD_OTHER_ROOM = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_update_name);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String title = getIntent().getStringExtra(MistNavigator.EXTRA_TITLE);
        setTitle(title == null ? "" : title);
        final EditText nameView = findViewById(R.id.et_update_name);
        nameView.setHint(getIntent().getStringExtra("update_name"));
        nameView.setText(getIntent().getStringExtra("update_value"));
        findViewById(R.id.btn_update_name_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(UpdateNameActivity.this, R.string.family_name_empty);
                    return;
                }
                if ("add_other_room".equals(getIntent().getStringExtra("type"))) {
                    setResult(RESULT_ADD_OTHER_ROOM, new Intent().putExtra("addRoomName", name));
                    finish();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "UpdateNameActivity";
    }
}
