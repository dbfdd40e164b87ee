package com.tuya.smart.family.api.listener;

import java.util.List;

/**
 * Hears that the current home's name, location or rooms were edited.
 */
public interface OnFamilyCompleteListener {
    /**
     * lon comes before lat; rooms holds room names.
     */
    void onFamilyComplete(long homeId, String name, double lon, double lat, String address, List<String> rooms);
}
