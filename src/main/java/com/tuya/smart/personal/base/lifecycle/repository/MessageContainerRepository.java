package com.tuya.smart.personal.base.lifecycle.repository;

import android.content.Context;

import com.tuya.smart.personal.base.bean.MessageContainerBean;

import java.util.List;

import unnamed.LiveValue;

/**
 * The message centre's kinds of message, with their unread marks from the cloud.
 */
public interface MessageContainerRepository {
    /**
     * Answers through result, not a return value, so the list can be posted once the unread marks
     * arrive.
     */
    void refreshMessageContainers(Context context, LiveValue<List<MessageContainerBean>> result);

    List<MessageContainerBean> buildMessageContainers(Context context);

    void onDestroy();
}
