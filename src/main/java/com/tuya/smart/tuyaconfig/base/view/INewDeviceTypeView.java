package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

/**
 * The gateway pairing page that lists the gateways found on the LAN above the product list
 * (DeviceTypeConfigChooseActivity), as GatewayDeviceTypePresenter drives it.
 */
public interface INewDeviceTypeView extends IDeviceTypeView {
    /**
     * Shows or hides the found gateways above the products.
     */
    void showGateway(boolean show);

    void updateGatewayList(List<GwInfoBean> list);

    void showFragment(BaseFragment fragment);

    void showScrowView();

    void hideScrowView();

    void clearFragments();
}
