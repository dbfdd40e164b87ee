package com.tuya.smart.personal.base.bean;

import com.tuya.smart.sdk.bean.message.MessageBean;

/**
 * A message as the message list shows it: the message, its day and month, its list type and its edit state.
 */
public class MessageStatusBean {
    /**
     * MessageAdapter reads the content from this with no null check, so it must be set first.
     */
    private MessageBean data;
    /**
     * day and month are strings; MessageAdapter joins them as month/day, e.g. "3/14".
     */
    private String day;
    private String month;
    private int type;
    private boolean checked;
    private boolean edit;

    public MessageBean getData() {
        return data;
    }

    public void setData(MessageBean data) {
        this.data = data;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
