/*
 * Shows the gateways that the presenter loads as a single-choice list and returns the one the user
 * picks. onCreate builds the presenter and wires the list and the confirm button. It then asks the
 * presenter for either the sub-device list or the gateway list, depending on the intent's
 * capability extra, and the presenter answers through updateGateWayList. A row click only records
 * the gateway's id and name. Confirm returns the id and closes the page, and the presenter is
 * released in onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.IDeviceGatewayView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.GatewayDevicePresenter;

/**
 * Picks one of the home's gateways for a sub-device (extra "extra_device_type_capability": 4096 Zigbee, 16384 433);
 * Confirm closes the page with result 1012 and the gateway's id in "extra_device_id".
 */
public class DeviceGatewayChooseActivity extends BaseActivity implements IDeviceGatewayView {
    protected TextView mConfirmView;
    /**
     * Null until a row is clicked; Confirm ignores clicks while it is null or empty.
     */
    protected String mSelectedGatewayId;
    protected String mSelectedGatewayName;
    protected GatewayDevicePresenter mPresenter;
    private ListView mListView;
    /**
     * Holds the same beans, in the same order, as the names the adapter shows, so a list position
     * indexes straight into it.
     */
    private final List<DeviceBean> mGateways = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_gateway_choose);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mPresenter = new GatewayDevicePresenter(this, this);
        initView();
        // A missing extra reads as 4096. Only exactly 16384 takes the sub-device branch; every
        // other value loads the gateways.
        if (getIntent().getLongExtra("extra_device_type_capability", 4096L) == 16384L) {
            mPresenter.refreshSubDeviceList();
        } else {
            mPresenter.refreshGatewayList();
        }
    }

    protected void initView() {
        mListView = (ListView) findViewById(R.id.lv_gateway_choose);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps to mGateways because updateGateWayList builds the names in
                // list order.
                mSelectedGatewayId = mGateways.get(position).getDevId();
                mSelectedGatewayName = mGateways.get(position).getName();
            }
        });
        mConfirmView = (TextView) findViewById(R.id.tv_gateway_choose_confirm);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mSelectedGatewayId)) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("extra_device_id", mSelectedGatewayId);
                // The caller receives result 1012 with the chosen id under extra_device_id.
                setResult(1012, data);
                finishActivity();
            }
        });
    }

    @Override
    public void updateGateWayList(List<DeviceBean> list) {
        // Replaces the previous contents rather than appending, so a second refresh does not
        // duplicate rows; the adapter is rebuilt from the new names.
        mGateways.clear();
        mGateways.addAll(list);
        List<String> names = new ArrayList<>();
        for (DeviceBean bean : list) {
            names.add(bean.getName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> list) {
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return DeviceGatewayChooseActivity.class.getSimpleName();
    }
}
