package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

/**
 * A member's name (a), admin role (b) and avatar (c); the home's devices per member (a(long)).
 */
public interface IFamilyMemberModel {
    void a(MemberBean memberBean);

    void b(MemberBean memberBean);

    void c(MemberBean memberBean);

    void a(long homeId);
}
