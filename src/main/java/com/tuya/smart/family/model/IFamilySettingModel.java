package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * A home's settings: room count, members, dismiss, remove a member, leave, home detail, the current home, rename.
 */
public interface IFamilySettingModel {
    void queryRoomCount();

    void queryMemberList(long homeId);

    /**
     * Ends homeId for all of its members.
     */
    void dismissFamily(long homeId);

    void removeMember(long homeId, long memberId);

    /**
     * Leaving takes the user's own memberId out of homeId.
     */
    void leaveFamily(long homeId, long memberId);

    void queryHomeDetail(long homeId);

    FamilyBean getCurrentFamily();

    void updateFamily(FamilyBean familyBean);
}
