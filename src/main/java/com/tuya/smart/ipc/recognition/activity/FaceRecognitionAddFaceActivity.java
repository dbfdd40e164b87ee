package com.tuya.smart.ipc.recognition.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The face page's add page. Its presenter is not joined yet: it shows its title only.
 */
public class FaceRecognitionAddFaceActivity extends BaseActivity {

    public static Intent gotoAddFaceActivity(Context context) {
        return new Intent(context, FaceRecognitionAddFaceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_base_list_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_face_add));
    }

    @Override
    public String getPageName() {
        return "FaceRecognitionAddFaceActivity";
    }
}
