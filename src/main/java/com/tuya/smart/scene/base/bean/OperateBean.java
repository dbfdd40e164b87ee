/*
 * Holds one selectable value for a list page: a key, the title shown, whether it is ticked, and a
 * virtual flag with its value. The choose flag is flipped in place by the row that shows the bean.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A value a function or condition can take, as the value page lists it.
 */
public class OperateBean implements java.io.Serializable {
    /**
     * Untyped. "phone".equals(key) matches only a String key equal to phone.
     */
    private Object key;
    private String title;
    private boolean choose;
    private boolean virtualOperate;
    private String virtualValue;

    public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public boolean isVirtualOperate() {
        return virtualOperate;
    }

    public void setVirtualOperate(boolean virtualOperate) {
        this.virtualOperate = virtualOperate;
    }

    public String getVirtualValue() {
        return virtualValue;
    }

    public void setVirtualValue(String virtualValue) {
        this.virtualValue = virtualValue;
    }
}
