package com.tuya.smart.personal.base.model;

/**
 * The things feedback can be given on (the app, device pairing...), as rows for the page.
 */
public interface IChooseFeedbackTypeModel {
    /**
     * Results arrive through IChooseFeedbackTypeView.updateData, not a return value.
     */
    void fetchFeedbackTypes();

    void onDestroy();
}
