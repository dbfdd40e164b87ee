package com.tuya.smart.scene.condition.view;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

/**
 * The door-lock condition's page: the home's members to choose from.
 */
public interface IDoorRecoginitionView {
    /**
     * Replaces the members shown with this list.
     */
    void updateData(List<MemberBean> members);
}
