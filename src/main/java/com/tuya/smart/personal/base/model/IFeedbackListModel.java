package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * The messages of one feedback thread.
 */
public interface IFeedbackListModel {
    void requestData();

    ArrayList<FeedbackMsgBean> getItems();

    void onDestroy();
}
