package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces a delete (or merge) page chooses from. A change of the choice refreshes the list (1) and tells whether any
 * face is selected (3) or none (2).
 */
public class CameraDeleteOrMergeFaceModel extends BaseModel {
    private final List<FaceDetectItem> faceList = new ArrayList<>();

    public CameraDeleteOrMergeFaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void initList(List<FaceDetectItem> list) {
        faceList.clear();
        if (list != null) {
            faceList.addAll(list);
        }
        // Every face starts unselected, whatever state the items came in with.
        setListStatusAll(FaceDetectItem.STATUS.UNDERMINED);
    }

    /** The faces as the cloud lists them now. */
    public void updateList(List<AquaintanceFaceBean> list) {
        faceList.clear();
        // Unlike initList, this has no null check. Every face comes back unselected.
        for (AquaintanceFaceBean bean : list) {
            faceList.add(new FaceDetectItem(bean.getName(), bean.getPath(), FaceDetectItem.STATUS.UNDERMINED,
                    bean.getId(), bean.getType(), bean.getEncryption()));
        }
    }

    public List<FaceDetectItem> getFaceList() {
        return faceList;
    }

    public void setListStatusAll(FaceDetectItem.STATUS status) {
        for (FaceDetectItem item : faceList) {
            item.setStatus(status);
        }
    }

    /** The ids of the faces in the state, as "[id,...]". */
    public String getSelectedIds(FaceDetectItem.STATUS status) {
        StringBuilder ids = new StringBuilder("[");
        for (FaceDetectItem item : faceList) {
            if (item.getStatus() == status) {
                // The comma goes before every id but the first. Length 1 means only "[" so far, so
                // 4 then 9 gives "[4,9]".
                ids.append(ids.length() == 1 ? "" : ",").append(item.getId());
            }
        }
        return ids.append(']').toString();
    }

    /** Refreshes the list after the delay (ms) and tells whether a face is selected. */
    public void checkAndUpdate(int delay) {
        // Both messages share the delay and are sent in this order, so the refresh arrives before
        // 2 or 3.
        mHandler.sendEmptyMessageDelayed(1, delay);
        mHandler.sendEmptyMessageDelayed(
                "[]".equals(getSelectedIds(FaceDetectItem.STATUS.DELETED_SELECTED)) ? 2 : 3, delay);
    }

    @Override
    public void onDestroy() {
    }
}
