package com.tuya.smart.ipc.recognition.model;

import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;
import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

/**
 * The home's recognition records in a time range, page by page (11001 more, 11010 no more, 11002 failed), and their
 * deletion (11003 done, 11004 failed with the message).
 */
public interface IFaceRecognitionRecordModel {
    /**
     * Each call reads the next page of the range, and the list keeps growing.
     */
    void getRecognitionRecords(long startTime, long endTime);

    /**
     * All records read so far; the presenter passes them to the view after each page.
     */
    List<FaceRecordAllBean> getFaceRecordList();

    void deleteRecords(List<FaceRecordBean> deleteRecordList);
}
