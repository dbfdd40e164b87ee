/*
 * Device-binding screen that keeps all view behaviour of BindDeviceFragment and only swaps in a
 * GatewayBindPresenter, built from the host activity with this fragment passed as both the second
 * and third argument, and reports TAG as its page name.
 */
package com.tuya.smart.tuyaconfig.base.fragment.gateway;

import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;

import unnamed.BindDevicePresenter3;
import unnamed.GatewayBindPresenter;

public class GatewayBindDeviceFragment extends BindDeviceFragment implements IBindDeviceView{
    private static final String TAG = "GWChildBindDeviceFragment";

    @Override
    public BindDevicePresenter3 initPresenter(){
        return new GatewayBindPresenter(getActivity(), this,this);
    }

    @Override
    public void showSuccessView() {
        super.showSuccessView();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

}
