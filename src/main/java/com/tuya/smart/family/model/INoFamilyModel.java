package com.tuya.smart.family.model;

import java.util.List;

/**
 * The no-home page: a() the homes the user is invited to, a(name, ...) create a home.
 */
public interface INoFamilyModel {
    void a();

    void a(String name, double lon, double lat, String addr, List<String> rooms);
}
