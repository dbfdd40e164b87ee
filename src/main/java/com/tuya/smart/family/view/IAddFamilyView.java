/*
 * Callbacks that the create-or-edit home page receives: the room choices to show, a failed
 * default-room load, the outcome of creating or updating the home, and a picked location.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.List;

/**
 * The page that creates or edits a home.
 */
public interface IAddFamilyView {
    void notifyDataChange(List<RoomCheckBean> rooms);

    /**
     * Lets the caller read the room list back from the page.
     */
    List<RoomCheckBean> getData();

    void getDefaultRoomFail(String error, String errorCode);

    void createSuc(FamilyBean familyBean);

    void createFail(String error, String errorCode);

    void updateSuc(FamilyBean familyBean);

    void updateFail(String error, String errorCode);

    void setLocation(String address, double lat, double lon);
}
