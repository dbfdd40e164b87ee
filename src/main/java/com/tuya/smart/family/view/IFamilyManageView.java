package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

/**
 * The list of the user's homes.
 */
public interface IFamilyManageView {
    void updateData(List<FamilyBean> list);

    /**
     * Saving the home list failed; the message comes before the code.
     */
    void saveFail(String error, String errorCode);

    void saveSuc();
}
