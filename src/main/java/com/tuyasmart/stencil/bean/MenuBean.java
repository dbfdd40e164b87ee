package com.tuyasmart.stencil.bean;

/**
 * A menu entry as a screen shows it: the model's entry with its border and the statistics event of a click.
 */
public class MenuBean {
    private IMenuBean data;
    private int switchMode;
    private BorderBean borderBean;
    private String eventName;

    public IMenuBean getData() {
        return data;
    }

    public void setData(IMenuBean data) {
        this.data = data;
    }

    public String getTitle() {
        return data == null ? null : data.getTitle();
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /** A divider row carries no entry. */
    public boolean isDivider() {
        return data == null;
    }
}
