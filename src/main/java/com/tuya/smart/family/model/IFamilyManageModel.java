package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

/**
 * The user's homes: loads them and saves their order.
 */
public interface IFamilyManageModel {
    void queryFamilyList();

    /**
     * The list's order becomes the homes' saved order.
     */
    void sortFamilies(List<FamilyBean> familyList);
}
