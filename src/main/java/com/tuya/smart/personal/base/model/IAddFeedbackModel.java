package com.tuya.smart.personal.base.model;

/**
 * Sends a feedback message to a thread.
 */
public interface IAddFeedbackModel {
    /**
     * hdId and hdType name the thread, as in FeedbackTalkBean.
     */
    void submit(String message, String contact, String hdId, int hdType);

    void onDestroy();
}
