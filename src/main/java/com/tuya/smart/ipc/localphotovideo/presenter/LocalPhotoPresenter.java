/*
 * The album's picture page: it lists the snapshot folder for the device as PIC media, and
 * deletePhoto publicly exposes the package-private chosen-file deletion.
 */
package com.tuya.smart.ipc.localphotovideo.presenter;

import android.content.Context;

import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.camera.utils.IPCCameraUtils;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;

/**
 * The album's pictures: the camera's snapshots.
 */
public class LocalPhotoPresenter extends LocalMediaPresenter {

    public LocalPhotoPresenter(Context context, IPhotoFragmentView view, String devId) {
        super(context, view, IPCCameraUtils.recordSnapshotPath(devId), MediaType.PIC);
    }

    public void deletePhoto() {
        deleteSelected();
    }
}
