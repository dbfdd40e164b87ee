/*
 * Note that this method takes lat before lon.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Saves a home's location.
 */
public interface IMapModel {
    void updateFamilyLocation(FamilyBean familyBean, String addr, double lat, double lon);
}
