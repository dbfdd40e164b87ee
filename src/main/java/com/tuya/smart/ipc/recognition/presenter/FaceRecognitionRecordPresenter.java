/*
 * Fixes the end of the time window when it is built and asks for the first page at once, so every
 * later page asks the model for the same 30-day range. Each answer from the model arrives as a
 * message. A page or a finished deletion gives the view the model's whole list, and a failure
 * shows a tip.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;
import com.tuya.smart.ipc.recognition.model.FaceRecognitionRecordModel;
import com.tuya.smart.ipc.recognition.model.IFaceRecognitionRecordModel;
import com.tuya.smart.ipc.recognition.view.IFaceRecognitionRecordView;

import java.util.List;

/**
 * The home's recognition records of the last 30 days, page by page, and their deletion.
 */
public class FaceRecognitionRecordPresenter extends BasePresenter {
    /**
     * The window reaches 30 × 24 × 3600 = 2,592,000 seconds back from mEndTime.
     */
    private static final long DAYS = 30;
    private final Context mContext;
    private final IFaceRecognitionRecordView mView;
    private final IFaceRecognitionRecordModel mModel;
    private final long mEndTime;

    public FaceRecognitionRecordPresenter(Context context, IFaceRecognitionRecordView view, String devId) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new FaceRecognitionRecordModel(context, mHandler);
        // This is in seconds, the unit the cloud's time range takes. Holding it fixed keeps each
        // later page inside the same window as the first.
        mEndTime = System.currentTimeMillis() / 1000;
        loadMoreRecords();
    }

    public void loadMoreRecords() {
        mModel.getRecognitionRecords(mEndTime - DAYS * 24 * 3600, mEndTime);
    }

    public void deleteRecords(List<FaceRecordBean> records) {
        mModel.deleteRecords(records);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 11001:
            // 11010 (no more records) still hands over the list, so the records of the last page
            // are shown.
            case 11010:
                mView.loadFaceRecord(mModel.getFaceRecordList());
                break;
            case 11002:
                mView.showTip(mContext.getString(R.string.fail));
                break;
            case 11003:
                mView.loadFaceRecord(mModel.getFaceRecordList());
                mView.showTip(mContext.getString(R.string.success));
                break;
            case 11004:
                // The failure's message is shown as the model sent it; String.valueOf turns a null
                // into "null".
                mView.showTip(String.valueOf(msg.obj));
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        ((FaceRecognitionRecordModel) mModel).onDestroy();
        super.onDestroy();
    }
}
