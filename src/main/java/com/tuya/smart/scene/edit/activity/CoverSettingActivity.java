/*
 * Lists the cover images that CoverSettingModel loads and sends the tapped one back over the SDK
 * event bus. The model reports through a SafeHandler bound to this activity: what 1 carries a
 * Result whose object is the list of cover URIs, and what 2 carries a Result whose error is shown
 * as a toast. onDestroy passes the teardown on to the model.
 */
package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.Collections;
import java.util.List;

import unnamed.ActionMapHolder;
import unnamed.CoverSettingModel;
import unnamed.ToastUtils;

/**
 * Chooses a scene's cover among the cloud's covers; the choice goes back to the editor as the "cover" value.
 */
public class CoverSettingActivity extends BaseActivity implements Handler.Callback {

    private CoverSettingModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_cover));
        findViewById(R.id.btn_scene_next).setVisibility(View.GONE);
        // The handler runs on the main looper, so handleMessage can add row views directly.
        model = new CoverSettingModel(this, new SafeHandler(Looper.getMainLooper(), this));
        model.loadBackgrounds();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            ViewGroup rows = findViewById(R.id.ll_scene_rows);
            for (final String cover : (List<String>) ((Result) msg.obj).getObj()) {
                // Each row is labelled with the text after the last '/'. For example,
                // ".../covers/a.png" gives "a.png", and a URI with no slash shows whole because
                // lastIndexOf returns -1.
                SceneRows.add(rows, cover.substring(cover.lastIndexOf('/') + 1), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts code 0 with a single "cover" entry, then finishes so the editor is
                        // back on top.
                        TuyaSdk.getEventBus().post(new ActionMapHolder(0, Collections.singletonMap("cover", cover)));
                        finish();
                    }
                });
            }
        } else if (msg.what == 2) {
            ToastUtils.showToast(this, ((Result) msg.obj).getError());
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.onDestroy();
    }

    @Override
    public String getPageName() {
        return "CoverSettingActivity";
    }
}
