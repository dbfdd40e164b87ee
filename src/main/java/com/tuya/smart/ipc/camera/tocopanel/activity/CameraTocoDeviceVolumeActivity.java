/*
 * Page with one slider per SeekBarItem, built by hand inside a LinearLayout. The presenter
 * connects when needed and then calls updateSettingList with the rows and the camera's current
 * volume. Dragging only updates the number label. The value goes to the presenter when the finger
 * lifts, so each gesture sends one setVolume. The presenter reports results as toasts, and
 * onDestroy releases it before the activity goes.
 */
package com.tuya.smart.ipc.camera.tocopanel.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.SeekBarItem;
import com.tuya.smart.ipc.camera.tocopanel.R;
import com.tuya.smart.ipc.camera.tocopanel.presenter.CameraTocoDeviceVolumePresenter;
import com.tuya.smart.ipc.camera.tocopanel.view.ICameraTocoDeviceVolumeView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ToastUtils;

/**
 * The TOCO camera's intercom volume page (UrlRouterUtils.gotoTocoSetVolumeActivity): a slider; letting go sets it.
 */
public class CameraTocoDeviceVolumeActivity extends BaseActivity implements ICameraTocoDeviceVolumeView {
    private CameraTocoDeviceVolumePresenter mPresenter;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_toco_volume_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.camlive_toco_volume));
        mList = findViewById(R.id.ll_toco_volume_list);
        // Created last because the presenter's constructor may call updateSettingList at once when
        // already connected, and that needs mList.
        mPresenter = new CameraTocoDeviceVolumePresenter(this, this, getIntent().getStringExtra("extra_camera_uuid"));
    }

    @Override
    public String getPageName() {
        return "CameraTocoDeviceVolumeActivity";
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> items, int volume) {
        // Cleared first, so a second call (such as after a reconnect) replaces the rows rather
        // than stacking them.
        mList.removeAllViews();
        for (IDisplayableItem item : items) {
            // Items of any other type get no row.
            if (item instanceof SeekBarItem) {
                View row = LayoutInflater.from(this).inflate(R.layout.camera_item_seekbar, mList, false);
                ((TextView) row.findViewById(R.id.tv_seekbar_title)).setText(((SeekBarItem) item).getTitle());
                final TextView value = row.findViewById(R.id.tv_seekbar_value);
                SeekBar bar = row.findViewById(R.id.sb_seekbar);
                // The range comes from the item, such as 0 to 100.
                bar.setMax(((SeekBarItem) item).getMax());
                // Every slider starts from the single volume passed in, not from a per-item value.
                bar.setProgress(volume);
                value.setText(String.valueOf(volume));
                bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only the label follows the drag. Moving from 20 to 60 shows each step
                        // but sends nothing yet.
                        value.setText(String.valueOf(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Sends the value where the finger lifted, such as 60.
                        mPresenter.setVolume(seekBar.getProgress());
                    }
                });
                mList.addView(row);
            }
        }
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
    }
}
