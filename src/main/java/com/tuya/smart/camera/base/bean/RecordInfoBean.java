package com.tuya.smart.camera.base.bean;

import com.tuya.smart.cmera.uiview.bean.TimePieceBean;

import java.util.List;

/**
 * A day's recordings on the camera's SD card, as the camera reports them.
 */
public class RecordInfoBean {
    /**
     * The count the camera reported; nothing here checks it against the size of items.
     */
    private int count;
    /**
     * The day's recorded time pieces.
     */
    private List<TimePieceBean> items;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TimePieceBean> getItems() {
        return items;
    }

    public void setItems(List<TimePieceBean> items) {
        this.items = items;
    }
}
