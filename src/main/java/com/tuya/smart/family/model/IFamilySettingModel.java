package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * A home's settings: room count, members, dismiss, remove a member, leave, home detail, the current home, rename.
 */
public interface IFamilySettingModel {
    void a();

    void a(long homeId);

    void b(long homeId);

    void a(long homeId, long memberId);

    void b(long homeId, long memberId);

    void c(long homeId);

    FamilyBean b();

    void a(FamilyBean familyBean);
}
