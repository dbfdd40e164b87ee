package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackMsgBean;

import java.util.ArrayList;

/**
 * The page of one feedback thread.
 */
public interface IFeedbackListView {
    void updateData(ArrayList<FeedbackMsgBean> messages);
}
