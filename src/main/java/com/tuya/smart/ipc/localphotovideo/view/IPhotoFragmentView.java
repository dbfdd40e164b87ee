package com.tuya.smart.ipc.localphotovideo.view;

import android.content.Intent;

import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;

import java.util.List;

/**
 * A page of the local album (pictures or videos).
 */
public interface IPhotoFragmentView {
    void updateData(List<MediaBean> beanList);

    /**
     * Number of chosen captures; 0 after select mode changes or a deletion.
     */
    void updateDeleteFileCount(int size);

    void changeSelectModel(boolean isEdit);

    void gotoActivity(Intent intent);
}
