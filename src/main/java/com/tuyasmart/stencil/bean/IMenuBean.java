/*
 * Holds one settings-menu entry as strings plus an int switch mode. It can be filled through
 * setters or through the constructors, where the three-argument form delegates to the
 * four-argument one. MenuBean keeps an IMenuBean as its data and falls back to this title when it
 * has no title of its own.
 */
package com.tuyasmart.stencil.bean;

/**
 * One entry of a settings menu as a model builds it: texts, the target it opens, whether it is clickable ("1"),
 * and the switch it shows (switch mode 1 on, 2 off, 0 none).
 */
public class IMenuBean {
    private String title;
    private String subTitle;
    /**
     * The clickable flag is a string rather than a boolean, so an entry built with a null click is
     * neither "1" nor any other value.
     */
    private String click;
    private String target;
    private String tag;
    private String needToken;
    /**
     * As a primitive int, switchMode reads 0 until set, which by the class convention means the
     * entry shows no switch.
     */
    private int switchMode;
    private String switchSubTitle;
    private String itemContentDesc;
    private String subTitleContentDesc;
    private String switchBtnContentDesc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNeedToken() {
        return needToken;
    }

    public void setNeedToken(String needToken) {
        this.needToken = needToken;
    }

    public int getSwitchMode() {
        return switchMode;
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
    }

    public String getSwitchSubTitle() {
        return switchSubTitle;
    }

    public void setSwitchSubTitle(String switchSubTitle) {
        this.switchSubTitle = switchSubTitle;
    }

    public void setItemContentDesc(String itemContentDesc) {
        this.itemContentDesc = itemContentDesc;
    }

    public void setSubTitleContentDesc(String subTitleContentDesc) {
        this.subTitleContentDesc = subTitleContentDesc;
    }

    public void setSwitchBtnContentDesc(String switchBtnContentDesc) {
        this.switchBtnContentDesc = switchBtnContentDesc;
    }

    // ---- panels: the settings page's menu entries (title, sub-title, clickable "1", target id) ----

    public IMenuBean() {
    }

    public IMenuBean(String title, String click, String target) {
        // Passes a null subtitle, so new IMenuBean("Rename", "1", "rename") gives title "Rename",
        // subTitle null, click "1" and target "rename".
        this(title, null, click, target);
    }

    public IMenuBean(String title, String subTitle, String click, String target) {
        // Only these four fields are set here; tag, needToken, the switch fields and the content
        // descriptions stay null (switchMode 0) until their setters run.
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
    }
}
