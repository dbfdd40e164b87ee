package com.tuyasmart.stencil.bean;

/**
 * A menu entry as a screen shows it: the model's entry with its border and the statistics event of a click.
 */
public class MenuBean {
    private IMenuBean data;
    /**
     * Separate from data's own switchMode; nothing here copies one to the other.
     */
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
        // A title set on this bean wins over the entry's. With neither, or with no entry, the
        // result is null. Example: title null and an entry titled "Rename" gives "Rename".
        return title != null ? title : data == null ? null : data.getTitle();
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
        // Only data decides: a row with a title but no entry still counts as a divider.
        return data == null;
    }

    // ---- scenes: a menu entry that carries its own title, subtitle, icon, tag and state ----

    private String title;
    private String uri;
    private String tag;
    private String icon;
    private CharSequence subTitle;
    private boolean disable;

    /**
     * Overrides the entry's title in getTitle; set it back to null to fall back to the entry's.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
