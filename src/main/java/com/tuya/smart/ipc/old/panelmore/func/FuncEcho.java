/*
 * A menu entry whose support flag is computed once, at construction, by EchoSupportChecker for the
 * given device and returned unchanged afterwards; its label is a fixed string resource.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.EchoSupportChecker;
import unnamed.ServiceLocator;

public class FuncEcho extends DevFunc {

    private boolean mIsSupportEcho = false;

    public FuncEcho(int nameId, DeviceBean deviceBean) {
        super(nameId);
        mIsSupportEcho = EchoSupportChecker.isSupported(ServiceLocator.getContext(), deviceBean);
    }

    @Override
    public boolean isSupport() {
        return mIsSupportEcho;
    }

    @Override
    public int getNameResId() {
        return R.string.menu_title_echo;
    }
}
