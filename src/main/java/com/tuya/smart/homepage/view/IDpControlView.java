package com.tuya.smart.homepage.view;

import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

/**
 * The Home tab's quick control of data points: listens while the tab is shown and shows the dp dialog.
 */
public interface IDpControlView {
    void start();

    /**
     * Pairs with start; HomeFragment calls it before onDestroy.
     */
    void stop();

    CustomDialog createDialog(List<ContentViewPagerBean> pages, ITuyaDevice tuyaDevice);

    void showToast(int resId);

    void onDestroy();
}
