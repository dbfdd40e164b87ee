package com.tuya.smart.tuyaconfig.base.view;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * A pairing page: the product's tips, then the pairing steps as fragments over them.
 */
public interface IDeviceConfigView {
    void setTvTip(String addButtonText, String helpButtonText);

    void setScrollBottomTip(String tip);

    void showImageGuide(String imageUrl);

    /**
     * Pushes a pairing step over the tips, with the default animation.
     */
    void addFragmentWithDefaultAnimation(BaseFragment fragment);

    void hideConfigTipsView();

    void clearFragments();

    void cancelConfigFlow();

    void finishActivity();

    /**
     * Leaves pairing, apart from just closing this page.
     */
    void exit();
}
