package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

/**
 * The user's homes: load them (a) and save their order (a(List)).
 */
public interface IFamilyManageModel {
    void a();

    void a(List<FamilyBean> familyList);
}
