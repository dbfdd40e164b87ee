package com.tuya.smart.bluemesh.presenter;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The local mesh group page's presenter: a(listType, device) moves a device between the lists (1: it was in the
 * group), a() saves the group, b() leaves the page.
 */
public interface IMeshGroupListPresenter {
    void a(int listType, DeviceBean deviceBean);

    void a();

    void b();

    void onDestroy();
}
