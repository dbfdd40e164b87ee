package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.MemberBean;

/**
 * Adds a member (a(MemberBean)) and reads the home's name (a(long)).
 */
public interface IAddMemberModel {
    void a(MemberBean memberBean);

    void a(long homeId);
}
