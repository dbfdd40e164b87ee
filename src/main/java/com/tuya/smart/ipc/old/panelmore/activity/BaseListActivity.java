/*
 * Base screen for the camera settings lists. onCreate restores a device id from saved state and
 * inflates either the subclass layout or the shared default. It then settles the device id against
 * the intent and the home SDK, builds the toolbar and attaches a vertical RecyclerView to a
 * CameraSettingCommonRecycleAdapter. The activity is both the adapter's item listener and the list
 * view, so rows arrive through updateSettingList and row taps come back through the
 * OnItemOperateListener callbacks that subclasses implement.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.ipc.old.panelmore.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.view.IBaseListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ActivityNavigator;

public abstract class BaseListActivity extends BaseActivity implements OnItemOperateListener
        , IBaseListView {
    protected RecyclerView rv;
    protected CameraSettingCommonRecycleAdapter mAdapter;
    protected boolean isFront;
    protected String mDevId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only when the activity is recreated; checkDevId replaces this id
        // whenever the intent carries extra_camera_uuid.
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        // A result of -1 means the subclass kept the default getContentViewId, so the shared list
        // layout is used. Any custom layout must still contain rv_common_list, because initView
        // looks it up.
        int resId = getContentViewId();
        if (resId == -1) {
            resId = R.layout.camera_activity_base_list;
        }
        // Paired with detachActivity in onDestroy.
        ActivityUtils.attachActivity(this);
        // The content view has to be set before initTitleBar and initView, which look up views
        // from it.
        setContentView(resId);
        checkDevId();
        initTitleBar();
        initView();
    }

    @Override
    public String getPageName() {
        return "BaseListActivity";
    }

    private void checkDevId() {
        Intent intent = getIntent();
        // The intent extra takes priority over saved state. With the extra present, the screen
        // closes if the SDK has no device bean for it. With neither source, finishCamera runs, and
        // finish() also runs only when the intent itself is null.
        if (mDevId == null && intent == null) {
            ActivityUtils.finishCamera();
            finish();
        } else if (mDevId == null && intent.getStringExtra("extra_camera_uuid") == null) {
            ActivityUtils.finishCamera();
        } else if (intent.getStringExtra("extra_camera_uuid") != null) {
            mDevId = intent.getStringExtra("extra_camera_uuid");
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) == null) {
                ActivityUtils.finishCamera();
                finish();
            }
        }
    }

    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Package-private, so only subclasses in this package can implement it. Its result becomes the
     * toolbar title during onCreate.
     */
    abstract String getActivityTitle();

    protected int getContentViewId() {
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
    }

    private void initView() {
        // The activity is passed as both context and listener, so taps in every delegate reach
        // this class's OnItemOperateListener methods.
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        rv = findViewById(R.id.rv_common_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFront is true only between onResume and onPause.
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> itemList) {
        // The whole list is replaced, and notifyDataSetChanged rebinds every visible row.
        mAdapter.setItems(itemList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgressChanged(String id, int progress) {
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Hands the launch to ActivityNavigator's result-returning start with this activity as the
        // caller.
        ActivityNavigator.startActivityForResult(this, intent, 0, 0, false);

    }

}
