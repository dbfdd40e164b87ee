package com.tuya.smart.tuyaconfig.base.event;

import unnamed.TypeBundleEvent;

/**
 * Hears the pairing pages' steps (TypeBundleEvent types, see DeviceConfigPresenter).
 */
public interface DevConfigChangeFragmentEvent {
    /**
     * Every pairing step arrives through this one method; the event's type tells the steps apart.
     */
    void onEventMainThread(TypeBundleEvent event);
}
