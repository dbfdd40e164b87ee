package com.tuya.smart.personal.base.lifecycle.repository;

import com.tuya.smart.personal.base.bean.MessageStatusBean;
import com.tuya.smart.personal.base.bean.result.Result;

import java.util.List;

/**
 * The messages of one kind (1 alarms, 2 family, 3 notices) or of one device, from the cloud.
 */
public interface MessageRepository {
    /**
     * pageNo and pageSize choose the page; the messages and the request's state arrive through
     * result.
     */
    void loadMessagesByType(int msgType, int pageNo, int pageSize, Result<List<MessageStatusBean>> result);

    void loadMessagesBySource(int btnType, String reportSrcId, int pageNo, int pageSize, Result<List<MessageStatusBean>> result);

    void setMessageFlag(int btnType, String id, String value, Result<Boolean> result);

    void cancelRequests();
}
