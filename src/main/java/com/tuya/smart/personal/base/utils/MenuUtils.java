package com.tuya.smart.personal.base.utils;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

/**
 * Menu helpers of the personal centre; the conversion itself is {@link unnamed.MenuBeanConverter}.
 */
public class MenuUtils {

    /** A model that names the statistics event of its entries. */
    public interface ChangeToMenuBeans {
        /**
         * Sets menuBean's statistics event from the IMenuBean it was built from.
         */
        void applyEventName(MenuBean menuBean, IMenuBean iMenuBean);
    }
}
