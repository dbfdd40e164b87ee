package com.tuya.smart.family.view;

/**
 * A page that saves a home's location.
 */
public interface IMapView {
    void saveAddressSuc();

    /**
     * The message comes before the code.
     */
    void saveAddressFail(String error, String errorCode);
}
