package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The face-recognition condition of a camera (entity type 9): the home has no
 * device of this kind (the cloud lists none), so the page says so.
 */
public class FaceDetectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.btn_scene_next).setVisibility(View.GONE);
        TextView tip = findViewById(R.id.tv_scene_list_tip);
        tip.setVisibility(View.VISIBLE);
        tip.setText(R.string.scene_no_device);
    }

    @Override
    public String getPageName() {
        return "FaceDetectActivity";
    }
}
