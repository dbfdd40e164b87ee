package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.FamilyHelper;
import unnamed.ToastUtils;

/**
 * Where a device is (extras intent_action_deviceid, intent_action_roomid): the current home's rooms; the chosen one
 * takes the device and the page closes.
 */
public class ConfigPositionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_base_list_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_setting_device_location));
        final String devId = getIntent().getStringExtra("intent_action_deviceid");
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(FamilyHelper.getInstance().getCurrentHomeId());
        LinearLayout list = findViewById(R.id.camera_setting_list);
        if (home == null || home.getRooms() == null) {
            return;
        }
        for (final RoomBean room : home.getRooms()) {
            TextView line = new TextView(this);
            line.setPadding(0, 24, 0, 24);
            line.setText(room.getName());
            line.setSelected(room.getRoomId() == getIntent().getLongExtra("intent_action_roomid", -1));
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TuyaHomeSdk.newRoomInstance(room.getRoomId()).addDevice(devId, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            ToastUtils.showToast(ConfigPositionActivity.this, error);
                        }

                        @Override
                        public void onSuccess() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            });
            list.addView(line);
        }
    }

    @Override
    public String getPageName() {
        return "ConfigPositionActivity";
    }
}
