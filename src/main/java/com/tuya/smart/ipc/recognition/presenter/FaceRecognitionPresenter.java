/*
 * Builds a model for one kind of face on the device and hands it this presenter's handler, so the
 * model's answers come back to handleMessage. Message 10101 carries the faces, and the tab gets a
 * copy of them. Message 10102 gives the tab null, which it shows as no faces. Any other message
 * goes to the base presenter.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.model.FaceRecognitionModel;
import com.tuya.smart.ipc.recognition.model.IFaceRecognitionModel;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionFragmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the face page: reads the home's faces of its kind and hands them to the tab.
 */
public class FaceRecognitionPresenter extends BasePresenter {
    private final IFaceRecognitionFragmentView mView;
    private final IFaceRecognitionModel mModel;

    public FaceRecognitionPresenter(Context context, IFaceRecognitionFragmentView view, String devId, int faceType) {
        super(context);
        mView = view;
        // faceType is passed through so the model reads only that kind of face.
        mModel = new FaceRecognitionModel(context, devId, faceType, mHandler);
    }

    public void getFaceList() {
        mModel.getFaceList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10101:
                // The copy means the tab does not share the list object the model sent.
                mView.updateView(new ArrayList<>((List<FaceDetectItem>) msg.obj));
                break;
            case 10102:
                mView.updateView(null);
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        ((FaceRecognitionModel) mModel).onDestroy();
        super.onDestroy();
    }
}
