package com.tuya.smart.ipc.recognition.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The face page's delete page. Its presenter is not joined yet: it shows its title only.
 */
public class FaceRecognitionDeleteFaceActivity extends BaseActivity {

    public static Intent gotoDeleteFaceActivity(Context context, int index, java.util.List<FaceDetectItem> list) {
        return new Intent(context, FaceRecognitionDeleteFaceActivity.class).putExtra("cur_item", index).putExtra("list", new java.util.ArrayList<>(list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_base_list_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_face_delete));
    }

    @Override
    public String getPageName() {
        return "FaceRecognitionDeleteFaceActivity";
    }
}
