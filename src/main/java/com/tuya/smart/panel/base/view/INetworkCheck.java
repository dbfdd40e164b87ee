package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.List;

/**
 * A device's network check: its steps (the model) and the page showing them.
 */
public interface INetworkCheck {

    interface INetworkCheckModelView {
        List<NetworkCheckBean> loadCheckItems();
    }

    interface INetworkCheckView {
        /**
         * finished tells whether the whole check is over; each bean still carries its own
         * finishedCheck.
         */
        void setCheckData(List<NetworkCheckBean> beans, boolean finished);

        /** checking: the check runs; pending: a step is still to be done (check again offered when false). */
        void setUIAndAnimation(boolean checking, boolean pending);
    }
}
