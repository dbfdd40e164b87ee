package com.tuya.smart.personal.base.model;

/**
 * The user's feedback threads (talks), one per device or category.
 */
public interface IFeedbackModel {
    /**
     * Returns nothing; the talks arrive through IFeedbackView.updateData.
     */
    void fetchTalks();

    void onDestroy();
}
