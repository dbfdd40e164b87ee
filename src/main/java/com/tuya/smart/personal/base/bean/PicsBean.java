package com.tuya.smart.personal.base.bean;

import java.util.List;

/**
 * A set of pictures for the media viewer (as JSON), and the one to show first.
 */
public class PicsBean {
    private List<String> urls;
    /**
     * An index into urls, 0 (the first picture) unless set; nothing here bounds it.
     */
    private int selectIndex;

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
