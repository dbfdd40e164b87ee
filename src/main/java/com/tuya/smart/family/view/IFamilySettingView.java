/*
 * Callbacks that fill a home's settings page with its room count and members, and report removing,
 * leaving or updating the home.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.MemberBean;

import java.util.List;

/**
 * A home's settings page.
 */
public interface IFamilySettingView {
    void updateRoomCount(int count);

    void updateData(List<MemberBean> members);

    void removeFamilySuc();

    void removeFamilyFail(String error, String errorCode);

    void leaveFamilyFail(String error, String errorCode);

    void updateFamilySuc();
}
