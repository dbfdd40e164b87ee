package com.tuya.smart.tuyaconfig.base.view;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * The list of gateways found on the LAN (GatewayListActivity), where a gateway's activation shows as a fragment.
 */
public interface IGatewayConfigView {
    void showFragment(BaseFragment fragment);

    void clearFragments();

    void finishActivity();

    /**
     * Hides the list while a gateway's activation shows.
     */
    void hidelistView();
}
