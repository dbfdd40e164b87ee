package com.tuya.smart.personal.base.bean;

/**
 * One kind of message in the message centre (alarms 1, family 2, notices 3): its name, whether it has unread messages,
 * the content description of its entry and the statistics event of a click on it.
 */
public class MessageContainerBean {
    /**
     * All fields are final; a changed unread mark means a new bean and a new list for the adapter.
     */
    private final String name;
    /**
     * The kind's number: 1 alarms, 2 family, 3 notices.
     */
    private final int type;
    private final boolean hasNew;
    private final String contentDesc;
    private final String eventId;

    public MessageContainerBean(String name, int type, boolean hasNew, String contentDesc, String eventId) {
        this.name = name;
        this.type = type;
        this.hasNew = hasNew;
        this.contentDesc = contentDesc;
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getEventId() {
        return eventId;
    }
}
