/*
 * The album's video page: it lists the recording folder for the device as VIDEO media, and
 * deleteVideo publicly exposes the package-private chosen-file deletion.
 */
package com.tuya.smart.ipc.localphotovideo.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;

/**
 * The album's videos: the camera's recordings.
 */
public class LocalVideoPresenter extends LocalMediaPresenter {

    public LocalVideoPresenter(Context context, IPhotoFragmentView view, String devId) {
        super(context, view, IPCCameraUtils.recordPath(devId), MediaType.VIDEO);
    }

    public void deleteVideo() {
        deleteSelected();
    }
}
