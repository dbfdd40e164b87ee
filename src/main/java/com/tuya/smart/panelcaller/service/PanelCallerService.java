package com.tuya.smart.panelcaller.service;

import android.app.Activity;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DeviceHandler;
import unnamed.DeviceHandlerFactory;
import unnamed.ServiceLocator;

/**
 * Opens a device's or group's panel through the checks of DeviceHandlerFactory's chain (environment, camera,
 * network, product, permission, then the RN panel); its listeners hear of each panel that opened.
 */
public class PanelCallerService extends AbsPanelCallerService {
    /**
     * Copy-on-write, so a listener may register or unregister while onPanelOpen is being delivered
     * without breaking the loop.
     */
    private final List<OnPanelOpenListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Only the chain of the latest goPanel is held, so cancel acts on that one alone.
     */
    private DeviceHandler chain;

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        chain = DeviceHandlerFactory.create(activity, deviceBean, null, null);
        // Listeners are told only when handle returns 1; any other result opens nothing they hear
        // of.
        if (chain.handle(deviceBean) == 1) {
            AbsFamilyService family = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
            for (OnPanelOpenListener listener : listeners) {
                // The family service is looked up on each open; without one the home id passed is
                // 0.
                listener.onPanelOpen(deviceBean.getDevId(), family == null ? 0 : family.getCurrentHomeId());
            }
        }
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin) {
        chain = DeviceHandlerFactory.createGroupChain(activity, groupBean, false, null, null);
        // Group panels tell no listener, whatever handle returns.
        chain.handle(groupBean);
    }

    /** A chain that waits (for a permission, a connection) is given up. */
    @Override
    public void cancel() {
        if (chain != null) {
            chain.resetChain();
            chain = null;
        }
    }

    @Override
    public void onDestroy() {
        cancel();
    }

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        listeners.remove(listener);
    }
}
