/*
 * Keeps two listener lists and forwards each send call to every listener in a list, in the order
 * they registered, on the caller's thread. A listener registered twice hears each event twice, and
 * one unregister removes only one of those copies.
 */
package com.tuya.smart.family.service;

import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the family pages' events (a home edited, a home left) to the registered listeners.
 */
public class FamilyBusinessServiceImpl extends AbsFamilyBusinessService {

    /**
     * Copy-on-write lists let a listener unregister itself during a callback without breaking the
     * loop, because each loop walks a snapshot.
     */
    private final List<OnFamilyCompleteListener> completeListeners = new CopyOnWriteArrayList<>();
    private final List<OnLeaveFamilyListener> leaveListeners = new CopyOnWriteArrayList<>();

    @Override
    public boolean noFamilyActivityInTop() {
        // Only forwards the activity's own isShown state.
        return NoFamilyActivity.isShown();
    }

    @Override
    public void registerFamilyCompleteListener(OnFamilyCompleteListener listener) {
        completeListeners.add(listener);
    }

    @Override
    public void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener) {
        completeListeners.remove(listener);
    }

    @Override
    public void registerLeaveFamilyListener(OnLeaveFamilyListener listener) {
        leaveListeners.add(listener);
    }

    @Override
    public void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener) {
        leaveListeners.remove(listener);
    }

    @Override
    public void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String address, List<String> rooms) {
        for (OnFamilyCompleteListener listener : completeListeners) {
            // Every listener gets the same rooms list instance, so a listener that changes it
            // affects the listeners after it.
            listener.onFamilyComplete(homeId, name, lon, lat, address, rooms);
        }
    }

    @Override
    public void sendLeaveFamilyEvent(long homeId) {
        for (OnLeaveFamilyListener listener : leaveListeners) {
            listener.onFamilyLeft(homeId);
        }
    }
}
