/*
 * Hosts the add-device screen: a toolbar, an optional scan icon, and a ScrollViewPager holding
 * either the manual-add category fragment alone or that fragment plus FreeScanFragment, chosen by
 * a boolean resource. The activity listens on the SDK event bus from onCreate to onDestroy and
 * finishes on any PageCloseEventModel. It forwards activity results to the fragment on the current
 * page, tells FreeScanFragment to remove its devices on back press, and drops touches while that
 * fragment's scan-timeout popup is showing. A mesh header view is created, and destroyed with the
 * activity, only when a view manager is available.
 */
package com.tuya.smart.tuyaconfig.base.tynetall;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanFragment;
import com.tuya.smart.tuyaconfig.base.tynetall.fragment.ConfigAllLeftFragment;
import com.tuya.smart.tuyaconfig.base.tynetall.fragment.ConfigSectionPagerAdapter;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import unnamed.NavigationIcon;
import unnamed.UrlRouter;

public class ConfigAllDMSActivity extends BaseActivity implements PageCloseEvent {
    /**
     * Set in initAdapter; its page index matches scrollViewPager.getCurrentItem(), which
     * getCurrentFragment, onActivityResult and dispatchTouchEvent use to find the visible
     * fragment.
     */
    private ConfigSectionPagerAdapter adapter;
    private ScrollViewPager scrollViewPager;
    private com.tuya.smart.mesh.IBlueMeshViewManager meshViewManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_all_dms);
        // Registered here and unregistered in onDestroy, so PageCloseEventModel events reach
        // onEvent only during the activity's lifetime.
        TuyaSdk.getEventBus().register(this);
        initTitle();
        // initView must run before initAdapter, which calls setAdapter on the scrollViewPager that
        // initView looks up.
        initView();
        initAdapter();
        checkHelpFaqUrl();
        // The helper may return null; the header is only built here, and only released in
        // onDestroy, when a manager exists.
        meshViewManager = unnamed.BlueMeshHelper2.getViewManager(this);
        if (meshViewManager != null) {
            meshViewManager.createView(getLayoutInflater(), (android.view.ViewGroup) findViewById(R.id.config_mesh_head), true);
        }
    }

    /**
     * Skips the network call when a non-empty FAQ URL is already stored; otherwise asks the user
     * service and stores the reply only if it is non-empty, so an error or empty reply leaves the
     * next launch to ask again.
     */
    private void checkHelpFaqUrl() {
        if (!TextUtils.isEmpty(PreferencesUtil.getString("common_config_faq"))) {
            return;
        }
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean config) {
                if (config != null) {
                    if (!TextUtils.isEmpty(config.getFaq())) {
                        PreferencesUtil.set("common_config_faq", config.getFaq());
                    }
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    private void initView() {
        scrollViewPager = (ScrollViewPager) findViewById(R.id.viewpager_scroll);
        TypedArray typedArray = obtainStyledAttributes(new int[] {R.attr.is_scan_support});

        // The theme attribute defaults to true, so a theme that does not define it still shows the
        // scan icon.
        boolean scan = typedArray.getBoolean(0, true);
        if (scan) {
            setDisplayRightIconSecond(NavigationIcon.SCAN, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_source_from", "4");
                    UrlRouter.execute(UrlRouter.makeBuilder(getApplicationContext(), "scan").putExtras(bundle));
                }
            });

        }

    }


    private void initAdapter() {
        // When this resource is true only the manual-add page exists, the tab strip is hidden and
        // the toolbar title stands in for it; otherwise both pages get tabs.
        boolean close = getResources().getBoolean(R.bool.app_scan_device_function_close);
        if(close){
            adapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(), new String[] {
                    getString(R.string.config_device_hand_add)
            }, new Fragment[] {
                    new ConfigAllLeftFragment()
            });
            scrollViewPager.setAdapter(adapter);
            setPagerTabShow(scrollViewPager).setVisibility(View.GONE);
            setTitle(getString(R.string.home_add_device));
        }else {
            adapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(), new String[] {
                    getString(R.string.config_device_hand_add), getString(R.string.search_add_device_mode)
            }, new Fragment[] {
                    new ConfigAllLeftFragment(), new FreeScanFragment()
            });
            scrollViewPager.setAdapter(adapter);
            setPagerTabShow(scrollViewPager);
        }
    }

    /**
     * Page 0 is ConfigAllLeftFragment in both adapter layouts.
     */
    public void showLeft() {
        scrollViewPager.setCurrentItem(0);

    }

    private void initTitle() {
        initToolbar();
        setDisplayHomeAsUpEnabled();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (meshViewManager != null) {
            meshViewManager.onDestroy();
        }
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Runs after the default back handling; every FreeScanFragment held by the adapter, on
        // screen or not, is told to remove its devices.
        super.onBackPressed();
        if (adapter == null) {
            return;
        }
        Fragment[] fragments = adapter.getFragments();
        if (fragments == null) {
            return;
        }
        for (Fragment fragment : fragments) {
            if(fragment instanceof FreeScanFragment){
                ((FreeScanFragment) fragment).removeDevices();
            }
        }
    }

    public Fragment getCurrentFragment(){
        int position = scrollViewPager.getCurrentItem();
        Fragment fragment = adapter.getFragment(position);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is also passed explicitly to the fragment on the current page, when the
        // adapter returns one for that position.
        int position = scrollViewPager.getCurrentItem();
        Fragment fragment = adapter.getFragment(position);
        if (fragment != null){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int position = scrollViewPager.getCurrentItem();
        Fragment fragment = adapter.getFragment(position);
        // While the scan-timeout popup is visible, returning false drops every touch so nothing
        // behind it reacts; otherwise dispatch proceeds normally.
        if (fragment != null && fragment instanceof FreeScanFragment) {
            PopupWindow scanTimeoutPopWindow = ((FreeScanFragment)fragment).getScanTimeoutPopWindow();
            if(scanTimeoutPopWindow != null && scanTimeoutPopWindow.isShowing()){
                return false;
            }
        }

        return super.dispatchTouchEvent(ev);

    }

    @Override
    public String getPageName() {
        return null;
    }

}
