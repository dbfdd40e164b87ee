package com.tuya.smart.family.api;

import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;

import java.util.List;

/**
 * The family pages' events for the rest of the app: a home edited, a home left, the no-home page on top.
 */
public abstract class AbsFamilyBusinessService {

    /** Whether the no-home page is the top screen. */
    public abstract boolean noFamilyActivityInTop();

    public abstract void registerFamilyCompleteListener(OnFamilyCompleteListener listener);

    public abstract void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener);

    public abstract void registerLeaveFamilyListener(OnLeaveFamilyListener listener);

    public abstract void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener);

    /**
     * Hands every complete listener the home's id, name, longitude, latitude, address and room
     * names.
     */
    public abstract void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String address,
                                                 List<String> rooms);

    /**
     * Hands every leave listener the id of the home that was left.
     */
    public abstract void sendLeaveFamilyEvent(long homeId);
}
