/*
 * Shows the sub-devices attached to one gateway, identified by the "devid" intent extra, and lets
 * the user open a sub-device panel, add a sub-device or open the gateway's settings page. onCreate
 * builds the views, then the presenter loads the sub-device list and registers this activity for
 * sub-device events. The presenter answers through updateList or getDevListFail. Add, remove, info
 * and status events trigger a full reload whenever a gateway id is present. The field list mirrors
 * the shown data so that item clicks can map a position back to a DeviceBean.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.SmartGatewayDevAdapter;
import com.tuya.smart.tuyaconfig.base.view.ISmartGateway;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ServiceLocator;
import unnamed.SmartGatewayPresenter;
import unnamed.ToastUtils;
import unnamed.UrlRouter;

/**
 * 智能网关主页
 * <p>
 * MVP模式中的view层
 */
public class SmartGatewayActivity extends BaseActivity implements View.OnClickListener, ISubDevListener, ISmartGateway.ISmartGatewayView {
    private static final String TAG = "SmartGatewayActivity";
    private TextView mOnlineDevTv, mGatewayTv;
    private RecyclerView mRecycler;
    private SmartGatewayDevAdapter mAdapter;
    /**
     * Copy of the latest sub-device list, refilled by updateList; item clicks index into it by
     * adapter position.
     */
    private List<DeviceBean> list = new ArrayList<>();
    private RelativeLayout mAddChildDevRl;
    private SmartGatewayPresenter mPresenter;
    /**
     * Gateway id from the intent; initPresenter turns a missing value into "", so later checks use
     * isEmpty rather than null.
     */
    private String mDevId;
    private View mPanelTopView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_smart_gateway);
        initTitle();
        // initView runs before initPresenter because loading can end in updateList, which writes
        // to mOnlineDevTv and mAdapter.
        initView();
        initPresenter();
        L.d(TAG, "onCreate=" + Thread.currentThread().getName());
    }

    private void initPresenter() {
        mPresenter = new SmartGatewayPresenter(this, this);
        mDevId = getIntent().getStringExtra("devid");
        // Normalising to "" means the presenter is never handed a null id.
        if (TextUtils.isEmpty(mDevId)) {
            mDevId = "";
        }
        mPresenter.loadSubDevices(mDevId);
        mPresenter.registerSubDevListener(mDevId, this);
    }

    private void initView() {
        mOnlineDevTv = (TextView) findViewById(R.id.tv_online_dev);
        mGatewayTv = (TextView) findViewById(R.id.tv_gateway);
        mRecycler = (RecyclerView) findViewById(R.id.recycler_added_devs);
        mAddChildDevRl = (RelativeLayout) findViewById(R.id.rl_add_child_dev);
        mAddChildDevRl.setOnClickListener(this);

        mAdapter = new SmartGatewayDevAdapter(this);
        mAdapter.setOnItemClickListener(new SmartGatewayDevAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores clicks until a list has arrived; the position is otherwise trusted to
                // fall within list.
                if (list == null || list.size() <= 0) {
                    return;
                }
                mPresenter.goPanel(list.get(position));
            }
        });

        mRecycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);
        // initView runs before initPresenter, so the id is read from the intent here as well. The
        // gateway name replaces the layout's text only when the SDK cache knows the device and the
        // name is non-empty.
        mDevId = getIntent().getStringExtra("devid");
        if (!TextUtils.isEmpty(mDevId)) {
            DeviceBean gateway = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (gateway != null) {
                if (!TextUtils.isEmpty(gateway.getName())) {
                    mGatewayTv.setText(gateway.getName());
                }
            }
        }
    }

    private void initTitle() {
        // On API 21 and above the status bar becomes transparent and the layout is drawn behind
        // it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        initToolbar();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        getToolBar().setSubtitle(null);
        setToolBarColor(-1);
        setDisplayHomeAsUpEnabled();
        // The menu opens the gateway's "more" page through the router's "panelAction" route,
        // passing the gateway id and a display name.
        setMenu(R.menu.config_smart_gateway_menu, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Bundle bundle = new Bundle();

                if (TextUtils.isEmpty(mDevId)) {
                    mDevId = "";
                }
                bundle.putString("action", "gotoPanelMore");
                bundle.putString("extra_panel_dev_id", mDevId);
                bundle.putInt("extra_panel_more_type", 9);

                // The name is the gateway's own name when the device is cached, "" when an id is
                // set but unknown, and the localized smart_gateway string when there is no id.
                if (!TextUtils.isEmpty(mDevId)) {
                    DeviceBean gateway = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    if (gateway != null) {
                        bundle.putString("extra_panel_name", gateway.getName());
                    } else {
                        bundle.putString("extra_panel_name", "");
                    }
                } else {
                    bundle.putString("extra_panel_name", getString(R.string.smart_gateway));
                }
                UrlRouter.execute(UrlRouter.makeBuilder(SmartGatewayActivity.this, "panelAction", bundle));
                // Returning false reports the menu click as not consumed.
                return false;
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent and keeps the root view in mPanelTopView.
        mPanelTopView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResID, null);
        super.setContentView(mPanelTopView);
    }

    @Override
    public void onClick(View v) {

        // Only admins of the current home may add sub-devices. Members get a dialog whose two
        // buttons run no code of their own, and the method stops. If the home has no HomeBean, the
        // add flow goes ahead.
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        long currentHomeId = familyService.getCurrentHomeId();
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(currentHomeId).getHomeBean();
        if (homeBean != null && !homeBean.isAdmin()) {
            FamilyDialogUtils.showMessageDialog(this, getString(R.string.ty_member_not_operate), getString(R.string.ty_contact_manager), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
            return;
        }

        mPresenter.goAddSubDevice(mDevId);
    }

    @Override
    public void onDestroy() {
        // Leaves the SDK event bus before the presenter is torn down.
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateList(List<DeviceBean> list, Map<String, String> gwIconUrlMap) {
        // The incoming list must not be null, since its size is read at once.
        L.d(TAG, "---list.size=" + list.size());
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(list);
        }
        L.d(TAG, "updata list=" + Thread.currentThread().getName());
        // Counts online sub-devices for the header. For example, three devices with two online
        // turn the literal "%d" in the string resource into "2".
        int onlineDevNum = 0;
        for (DeviceBean deviceBean : list) {
            if (deviceBean.getIsOnline()) {
                onlineDevNum++;
            }
        }
        mOnlineDevTv.setText(getString(R.string.online_dev).replace("%d", "" + onlineDevNum));
        // The adapter receives the incoming list, not the copy in this.list, together with the
        // gateway icon URL map.
        mAdapter.setData(list, gwIconUrlMap);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        EventSender.closeBeforeActivity();
        super.onBackPressed();
    }

    @Override
    public void getDevListFail(String errorCode, String errorMsg) {
        // The toast shows the error code, not the message, and the online count is reset to 0.
        ToastUtils.showToast(this, errorCode);
        mOnlineDevTv.setText(getString(R.string.online_dev).replace("%d", "0"));
    }

    /**
     * Data point updates are only logged and do not reload the list.
     */
    @Override
    public void onSubDevDpUpdate(String devId, String dpStr) {
        L.i(TAG, "onSubDevDpUpdate:" + devId);
    }

    @Override
    public void onSubDevRemoved(String devId) {
        L.i(TAG, "onSubDevRemoved:" + devId);
        // Each structural event reloads the whole list from the presenter; without a gateway id
        // nothing is reloaded.
        if (!TextUtils.isEmpty(mDevId)) {
            mPresenter.loadSubDevices(mDevId);
        }
    }

    @Override
    public void onSubDevAdded(String devId) {
        L.i(TAG, "onSubDevAdded: sub device" + devId);
        if (!TextUtils.isEmpty(mDevId)) {
            mPresenter.loadSubDevices(mDevId);
        }
    }

    @Override
    public void onSubDevInfoUpdate(String devId) {
        L.i(TAG, "onSubDevInfoUpdate:" + devId);
        if (!TextUtils.isEmpty(mDevId)) {
            mPresenter.loadSubDevices(mDevId);
        }
    }

    @Override
    public void onSubDevStatusChanged(List<String> devIdList, List<String> onlineList) {
        L.i(TAG, "onSubDevStatusChanged:");
        if (!TextUtils.isEmpty(mDevId)) {
            mPresenter.loadSubDevices(mDevId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request code 1092 closes this screen; every other result goes to the
        // base class.
        if (requestCode == 1092 && resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
