package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

/**
 * A member's name, admin role and avatar; the home's devices per member.
 */
public interface IFamilyMemberModel {
    void updateMemberName(MemberBean memberBean);

    void updateMemberAdmin(MemberBean memberBean);

    void updateMemberAvatar(MemberBean memberBean);

    /**
     * Loads the devices of homeId that are shared with its members.
     */
    void queryMemberDevices(long homeId);
}
