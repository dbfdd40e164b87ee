/*
 * Callbacks for one member's page that report loading the member's devices and changing the name,
 * admin role or avatar; each of these four has a success and a failure call.
 */
package com.tuya.smart.family.view;

import java.util.HashMap;

/**
 * A member's page: name, admin role, avatar and devices.
 */
public interface IFamilyMemberView {
    void getMemberDeviceListSuc(HashMap devices);

    void getMemberDeviceListFial(String error, String errorCode);

    void updateMemberNameSuc(String name);

    void updateMemberNameFail(String error, String errorCode);

    void updateMemberAdminSuc();

    void updateMemberAdminStatusFail(String error, String errorCode);

    void updateMemberAvatarSuc(String avatarPath);

    void updateMemberAvatarFail(String error, String errorCode);
}
