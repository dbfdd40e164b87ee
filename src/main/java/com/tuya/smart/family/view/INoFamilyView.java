package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * The page shown while the user has no home.
 */
public interface INoFamilyView {
    void createSuc(FamilyBean familyBean);

    void createFail(String error, String errorCode);

    /**
     * Shows an invitation to the given home.
     */
    void showInvitationDialog(FamilyBean familyBean);
}
