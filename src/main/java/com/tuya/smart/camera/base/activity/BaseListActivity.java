/*
 * Builds a camera settings page from a flat list of rows and sends the user's taps back as
 * onClick, onChecked or onSwitched with the row's id. onCreate expects the camera to be in the
 * SDK's device cache, then sets up the toolbar and the list container. updateSettingList replaces
 * every row at once with the views that row builds. The page tracks whether it is in front and
 * stays attached to ActivityUtils from create to destroy; subclasses supply the title and the
 * click handling.
 */
package com.tuya.smart.camera.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.camera.base.view.IBaseListView;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.cmera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.cmera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.cmera.uiview.adapter.item.TitleItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.panelmore.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ActivityNavigator;
import unnamed.LoadingDialogs;

/**
 * A camera settings list page for the camera of extra_camera_uuid: its rows (titles, values with a check mark, switches)
 * and what the user does on them (onClick, onChecked, onSwitched).
 */
public abstract class BaseListActivity extends BaseActivity implements IBaseListView {
    protected LinearLayout mList;
    protected boolean isFront;
    protected String mDevId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        setContentView(R.layout.camera_base_list_activity);
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        // A missing id, or a device the SDK no longer knows, closes the camera pages and this one.
        // finish() only schedules the close, so the setup below still runs.
        if (mDevId == null || TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) == null) {
            ActivityUtils.finishCamera();
            finish();
        }
        initToolbar();
        setTitle(getActivityTitle());
        setDisplayHomeAsUpEnabled();
        mList = findViewById(R.id.camera_setting_list);
    }

    protected abstract String getActivityTitle();

    /**
     * Called with a row's id when the user taps a row whose check status is not OFF and that is
     * clickable.
     */
    public abstract void onClick(String id);

    /**
     * Called only with true, when the user taps a row whose check status is OFF. It does nothing
     * unless a subclass overrides it.
     */
    public void onChecked(String id, boolean isChecked) {
    }

    public void onSwitched(String id, boolean isSwitched) {
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityUtils.detachActivity(this);
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> items) {
        // Rows are rebuilt from scratch on each call. Items that are not a NormaItem are skipped,
        // so an empty list leaves the page blank.
        mList.removeAllViews();
        for (IDisplayableItem item : items) {
            if (item instanceof NormaItem) {
                mList.addView(row((NormaItem) item));
            }
        }
    }

    private View row(final NormaItem item) {
        // SwitchItem is tested first, then TitleItem. Any other item must be a CheckClickItem, or
        // the cast below throws ClassCastException.
        if (item instanceof SwitchItem) {
            Switch view = new Switch(this);
            view.setText(item.getTitle());
            view.setChecked(((SwitchItem) item).isOpen());
            // The listener is set after setChecked, so the initial state does not report a switch.
            view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onSwitched(item.getId(), isChecked);
                }
            });
            return view;
        }
        LinearLayout line = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText(item.getTitle());
        // A zero width with weight 1 lets the title take whatever room the value text leaves.
        line.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (item instanceof TitleItem) {
            // Headings get a disabled look and no click listener.
            title.setEnabled(false);
            return line;
        }
        final CheckClickItem click = (CheckClickItem) item;
        TextView value = new TextView(this);
        value.setText(click.getSubTitle());
        line.addView(value);
        title.setSelected(click.getCheckStatus() == CheckClickItem.CHECK_STATUS.ON);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an OFF row asks to check it. Tapping any other row opens it only if it
                // is clickable, so a tap on a checked row that is not clickable does nothing.
                if (click.getCheckStatus() == CheckClickItem.CHECK_STATUS.OFF) {
                    onChecked(click.getId(), true);
                } else if (click.isClickable()) {
                    BaseListActivity.this.onClick(click.getId());
                }
            }
        });
        return line;
    }

    @Override
    public void showLoading() {
        LoadingDialogs.showFullPageLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogs.dismissFullPageLoading();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityNavigator.startActivityForResult(this, intent, 0, 0, false);
    }

    @Override
    public void gotoActivity(Intent intent, int requestCode) {
        ActivityNavigator.startActivityForResult(this, intent, requestCode, 0, false);
    }
}
