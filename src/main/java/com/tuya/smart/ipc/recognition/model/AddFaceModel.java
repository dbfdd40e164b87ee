/*
 * Holds its own copy of the faces waiting to be confirmed and the index of the one shown, so the
 * page can count them and get the current face's id. It keeps no other state, and onDestroy has
 * nothing to release.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces waiting to be confirmed, one page each, and the page shown.
 */
public class AddFaceModel extends BaseModel {
    private final List<FacePhoto> faces = new ArrayList<>();
    private int curIndex;

    public AddFaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * The caller's list is copied rather than kept, so later changes to it do not reach the pager.
     * A null list leaves the model empty, and each call starts again at the first face.
     */
    public void initFaceList(List<FacePhoto> list) {
        faces.clear();
        if (list != null) {
            faces.addAll(list);
        }
        curIndex = 0;
    }

    public List<FacePhoto> getFaceViewPageItems() {
        return faces;
    }

    public int getFaceSum() {
        return faces.size();
    }

    public int viewPagerSize() {
        return faces.size();
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    /** The id of the face shown; empty when there is none. */
    public String getCurFaceItemId() {
        // With three faces, an index of 3 (past the last) gives "" instead of throwing.
        return curIndex < faces.size() ? faces.get(curIndex).getId() : "";
    }

    @Override
    public void onDestroy() {
    }
}
