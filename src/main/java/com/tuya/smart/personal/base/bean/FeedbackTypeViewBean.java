package com.tuya.smart.personal.base.bean;

/**
 * A row of the feedback type page: a section title (type 0) or a thing to give feedback on (type 1).
 */
public class FeedbackTypeViewBean {
    /**
     * Only these two values are meant for type; the constructor does not check it.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ITEM = 1;

    private int type;
    private String title;
    private String hdId;
    private int hdType;

    /**
     * All fields are set once here and have no setters.
     */
    public FeedbackTypeViewBean(int type, String title, String hdId, int hdType) {
        this.type = type;
        this.title = title;
        this.hdId = hdId;
        this.hdType = hdType;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHdId() {
        return hdId;
    }

    public int getHdType() {
        return hdType;
    }
}
