package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * The page that names a room or a home.
 */
public interface IUpdateNameView {
    void updateSuc();

    void updateFail(String error);

    void showKeyBord();

    /**
     * Gets the room that was saved.
     */
    void saveSuc(TRoomBean room);

    void updateRoomNames(List names);

    void saveOtherSuc();

    void updateRoomSuc();
}
