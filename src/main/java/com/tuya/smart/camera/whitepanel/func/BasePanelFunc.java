/*
 * Base for panel functions. Subclasses supply icon and name resource ids, and the base builds one
 * ControlFuncBean from them on first request and caches it. The function id is the icon resource
 * id written as text, so two functions sharing an icon also share an id.
 */
package com.tuya.smart.camera.whitepanel.func;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.base.func.IPanelFunc;

import unnamed.ServiceLocator;

public abstract class BasePanelFunc implements IPanelFunc {
    protected ControlFuncBean mControlFuncBean;


    /**
     * get resource of picture.
     * @return resId;
     */
    protected abstract int getIconResId();

    /**
     * get resource of the function name.
     * @return resId;
     */
    protected abstract int getNameResId();

    @Override
    public ControlFuncBean getControlBean() {
        if (mControlFuncBean == null) {
            mControlFuncBean = new ControlFuncBean();
            mControlFuncBean.setId(getID());
            // A name id of zero or below leaves the bean's name unset instead of looking up a
            // string.
            if (getNameResId() > 0) {
                mControlFuncBean.setName(ServiceLocator.getApplication().getString(getNameResId()));
            }
            mControlFuncBean.setFuncRes(getIconResId());
        }
        return mControlFuncBean;
    }

    @Override
    public String getID() {
        return String.valueOf(getIconResId());
    }
}
