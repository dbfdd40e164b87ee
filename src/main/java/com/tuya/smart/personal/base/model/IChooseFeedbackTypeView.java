package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.FeedbackTypeViewBean;

import java.util.ArrayList;

/**
 * The page that chooses what the feedback is about.
 */
public interface IChooseFeedbackTypeView {
    /**
     * Title and item rows in page order; FeedbackTypeViewBean's type tells them apart.
     */
    void updateData(ArrayList<FeedbackTypeViewBean> types);
}
