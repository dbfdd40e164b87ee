/*
 * Supplies the shared control-button description for camera panel functions. Subclasses provide
 * the icon and name resources, and the first getControlBean call builds a ControlFuncBean from
 * them and caches it.
 */
package com.tuya.smart.ipc.camera.tocopanel.panel;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.toco.ITOCOCamera;

import unnamed.ServiceLocator;

public abstract class BasePanelFunc implements IPanelFunc {
    protected ControlFuncBean mControlFuncBean;
    protected ITOCOCamera mTuyaCamera;

    public BasePanelFunc(ITOCOCamera tuyaCamera) {
        this.mTuyaCamera = tuyaCamera;
    }

    @Override
    public ControlFuncBean getControlBean() {
        // The bean is built only once and later calls return the same instance, so subclasses that
        // set a status on it change that shared object.
        if (mControlFuncBean == null) {
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // A name resource id of zero or less leaves the name unset.
            if (getNameResId() > 0) {
                mControlFuncBean.setName(ServiceLocator.getContext().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }
        return mControlFuncBean;
    }

    @Override
    public String getID() {
        // The id is the icon resource id written as a decimal string, so an icon id of 42 gives
        // "42".
        return String.valueOf(getIconResId());
    }

    protected abstract int getIconResId();

    protected abstract int getNameResId();
}
