/*
 * A settings entry whose visibility is decided once, at construction. The support check runs
 * against the given device bean, and isSupport returns that stored result from then on.
 */
package com.tuya.smart.ipc.panelmore.func;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.EchoSupportChecker;
import unnamed.ServiceLocator;

public class FuncEcho extends DevFunc {
    private boolean mIsSupportEcho = false;

    public FuncEcho(int msgWhat, DeviceBean bean) {
        super(msgWhat);
        // Later changes to the bean do not affect this flag.
        mIsSupportEcho = EchoSupportChecker.isSupported(ServiceLocator.getContext(), bean);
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
