package com.tuya.smart.ipc.recognition.view;

import android.content.Intent;

import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

/**
 * A face's page: its name and picture, its recognition records, renaming and deleting it.
 */
public interface IFaceMemberView {
    /**
     * name and url: the face's name and the address of its picture.
     */
    void setProfileAndName(String name, String url);

    /** More records, to add at the list's end. */
    void showRecordList(List<FaceRecordBean> faceRecordList);

    /**
     * Asks for the face's new name.
     */
    void showEditDialog();

    /**
     * Asks before the face is deleted.
     */
    void showDeleteDialog();

    /** Whether the selected records were deleted. */
    void showDeleteToast(boolean success);

    void closeActivity();

    void gotoActivity(Intent intent);
}
