package com.tuya.smart.family.model;

import java.util.List;

/**
 * The no-home page: the homes the user is invited to, and creating a home.
 */
public interface INoFamilyModel {
    void queryInvitedFamilyList();

    /**
     * lon comes before lat; rooms holds the names of the rooms to create.
     */
    void createFamily(String name, double lon, double lat, String addr, List<String> rooms);
}
