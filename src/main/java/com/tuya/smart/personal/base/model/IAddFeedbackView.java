package com.tuya.smart.personal.base.model;

/**
 * The page that writes a feedback message.
 */
public interface IAddFeedbackView {
    String getFeedbackMessage();

    String getFeedbackContact();
}
