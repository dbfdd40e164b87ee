package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

/**
 * Adds a member and reads the home's name.
 */
public interface IAddMemberModel {
    void addMember(MemberBean memberBean);

    /**
     * Looks up the name of the home with homeId.
     */
    void queryFamilyName(long homeId);
}
