package com.tuya.smart.family.model;

import java.util.List;

/**
 * Creates or edits a home: a() suggested rooms, a(name, ...) create, a(homeId, ...) update.
 */
public interface IAddFamilyModel {
    void a();

    void a(String familyName, double lon, double lat, String address, List<String> roomList);

    void a(long homeId, String familyName, double lon, double lat, String address, List<String> roomList, boolean isEdit);

    void onDestroy();
}
