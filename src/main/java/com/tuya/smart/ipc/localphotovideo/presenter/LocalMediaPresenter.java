/*
 * Lists one folder's files as MediaBeans and sends the view a copy of the list. The view's beans
 * are the same objects as mItems, which is why selection toggled through onMediaClick is seen by
 * selected(). onSelect enters or leaves select mode with nothing chosen. deleteSelected removes
 * the chosen files and reloads the folder.
 */
package com.tuya.smart.ipc.localphotovideo.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.base.utils.MediaType;
import com.tuya.smart.ipc.localphotovideo.activity.LocalCameraVideoActivity;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A page of the local album: the captures of one folder, newest first; a tap opens one, or in select mode chooses it
 * for deleting.
 */
public abstract class LocalMediaPresenter extends BasePresenter {
    private final Context mContext;
    private final IPhotoFragmentView mView;
    private final String mFolder;
    private final MediaType mType;
    private final List<MediaBean> mItems = new ArrayList<>();
    private boolean mSelecting;

    LocalMediaPresenter(Context context, IPhotoFragmentView view, String folder, MediaType type) {
        super(context);
        mContext = context;
        mView = view;
        mFolder = folder;
        mType = type;
        load();
    }

    private void load() {
        mItems.clear();
        // listFiles returns null when the folder is missing or unreadable. The page is then given
        // an empty list.
        File[] files = new File(mFolder).listFiles();
        if (files != null) {
            // Files sort by pathname in descending order, not by date. For example, "3.mp4" comes
            // before "20.mp4" because '3' is greater than '2'.
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                mItems.add(new MediaBean(file.getAbsolutePath()));
            }
        }
        mView.updateData(new ArrayList<>(mItems));
    }

    public void onMediaClick(MediaBean bean) {
        if (mSelecting) {
            bean.setSelected(!bean.isSelected());
            // The count is rebuilt from every bean's flag. For example, with two chosen, tapping a
            // third sends 3 and tapping a chosen one sends 1.
            mView.updateDeleteFileCount(selected().size());
        } else {
            // Outside select mode a tap opens the file's viewer with this page's media type.
            mView.gotoActivity(LocalCameraVideoActivity.getLocalVideoActivity(bean.getPath(), mType, "file", mContext));
        }
    }

    public void onSelect(boolean isEdit) {
        mSelecting = isEdit;
        // Entering or leaving select mode clears every choice, and the delete count drops to 0.
        for (MediaBean bean : mItems) {
            bean.setSelected(false);
        }
        mView.updateDeleteFileCount(0);
    }

    /** Deletes the chosen captures; the page stays in select mode. */
    void deleteSelected() {
        for (MediaBean bean : selected()) {
            // delete()'s result is ignored. A file that stays on disk is listed again by load() as
            // a new, unchosen bean.
            new File(bean.getPath()).delete();
        }
        load();
        mView.updateDeleteFileCount(0);
    }

    private List<MediaBean> selected() {
        List<MediaBean> selected = new ArrayList<>();
        for (MediaBean bean : mItems) {
            if (bean.isSelected()) {
                selected.add(bean);
            }
        }
        return selected;
    }
}
