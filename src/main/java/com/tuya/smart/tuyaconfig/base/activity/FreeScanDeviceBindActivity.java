/*
 * Hosts the bind step for one scanned device, passed as a JSON "configBean" extra. When the bean
 * parses, has a config id and has device type 3, a FreeScanGatewayBindFragment is added with the
 * gateway's hgw bean, the config id and the type as arguments. Otherwise the screen stays empty.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanGatewayBindFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BeanJsonConverter;
import unnamed.TypeToken;

public class FreeScanDeviceBindActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_device_bind);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already added, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            initData();
        }
    }

    @Override
    public boolean isDefaultScreenOrientation() {
        return false;
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String deviceConfigJsonStr = intent.getStringExtra("configBean");
        // parse single DeviceScanConfigBean
        DeviceScanConfigBean scanConfigBean = new BeanJsonConverter().fromJson(deviceConfigJsonStr,
                new TypeToken<DeviceScanConfigBean>() {
                }.getType());

        if (scanConfigBean == null ||
                TextUtils.isEmpty(scanConfigBean.getDeviceConfigId())) {
            return;
        }
        // Only type 3 gets a view here; any other type leaves the container empty.
        if (scanConfigBean.getDeviceType() == 3) {
            showGatewayBindFragment(scanConfigBean);
        }
    }

    private void showGatewayBindFragment(DeviceScanConfigBean scanConfigBean) {
        FreeScanGatewayBindFragment fragment = new FreeScanGatewayBindFragment();
        Bundle bundle = new Bundle();
        // getGwInfoBean() must be non-null for type 3 beans, or this throws NullPointerException.
        bundle.putParcelable("hgwBean", scanConfigBean.getGwInfoBean().getHgwBean());
        bundle.putString("configId", scanConfigBean.getDeviceConfigId());
        bundle.putInt("configType", scanConfigBean.getDeviceType());
        fragment.setArguments(bundle);
        addFragment(fragment);
    }

    private void addFragment(BaseFragment baseFragment) {
        if (baseFragment == null) {
            return;
        }
        // commitAllowingStateLoss lets the add run even after state is saved, at the cost of
        // losing it if the activity is then restored; the fragment's toString serves as its tag.
        getSupportFragmentManager().beginTransaction().add(R.id.ty_device_bind_content, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }
}
