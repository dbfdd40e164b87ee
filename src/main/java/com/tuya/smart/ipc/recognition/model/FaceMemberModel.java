/*
 * Holds the id, name and picture of the face a member page shows, all three set together by init.
 * Only the id and the picture are read back here, and onDestroy has nothing to release.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * The face a member page shows: its id, name and picture.
 */
public class FaceMemberModel extends BaseModel {
    private String name;
    private String avator;
    private String id;

    public FaceMemberModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void init(String name, String avator, String id) {
        this.name = name;
        this.avator = avator;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getAvator() {
        return avator;
    }

    @Override
    public void onDestroy() {
    }
}
