package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.MemberBean;

/**
 * The page that adds a member to a home by account.
 */
public interface IAddMemberView {
    void setCountry(String countryName, String countryCode, boolean isDefault);

    /**
     * The message comes before the code.
     */
    void addMemberFail(String error, String errorCode);

    void addMemberSuc(MemberBean member);

    void onGetFamilyName(String familyName);

    void updateAccount(String account);
}
