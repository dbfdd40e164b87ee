/*
 * Plain data holder for the per-mode texts and pictures of a product's pairing pages. It has four
 * groups of five fields (EZ, AP, QC, wired), and all groups share one order: add button text, tip,
 * help button text, help page link, tip picture link. Every field starts null and every setter
 * stores the value as given, so a mode whose texts were never set reads as null throughout.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * The texts of a product's pairing pages per mode (EZ, AP, QC, wired): the add button, the tip, the help button, the help page and the tip picture.
 */
public class DeviceTypeConfigBean {
    /**
     * EZ group. The other three groups repeat these five roles in the same order, so a new role
     * has to be added to each group to keep them aligned.
     */
    private String ezAddBtText;
    private String ezTip;
    private String ezHelpBtText;
    /**
     * The help link is kept as a plain string and is never parsed or checked here.
     */
    private String ezHelpUrl;
    private String ezTipIconUrl;
    /**
     * AP group, with the same five roles in the same order as the EZ group above.
     */
    private String apAddBtText;
    private String apTip;
    private String apHelpBtText;
    private String apHelpUrl;
    private String apTipIconUrl;
    /**
     * QC group, with the same five roles and order.
     */
    private String qcAddBtText;
    private String qcTip;
    private String qcHelpBtText;
    private String qcHelpUrl;
    private String qcTipIconUrl;
    /**
     * Wired group, prefixed wc, with the same five roles and order.
     */
    private String wcAddBtText;
    private String wcTip;
    private String wcHelpBtText;
    private String wcHelpUrl;
    private String wcTipIconUrl;

    /**
     * The accessors follow the field order, with one getter and one setter per field. Each returns
     * or stores the field with no conversion, defaulting or copying.
     */
    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public void setEzAddBtText(String ezAddBtText) {
        this.ezAddBtText = ezAddBtText;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

    public void setEzHelpBtText(String ezHelpBtText) {
        this.ezHelpBtText = ezHelpBtText;
    }

    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public void setEzHelpUrl(String ezHelpUrl) {
        this.ezHelpUrl = ezHelpUrl;
    }

    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public void setEzTipIconUrl(String ezTipIconUrl) {
        this.ezTipIconUrl = ezTipIconUrl;
    }

    public String getApAddBtText() {
        return apAddBtText;
    }

    public void setApAddBtText(String apAddBtText) {
        this.apAddBtText = apAddBtText;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    public String getApHelpBtText() {
        return apHelpBtText;
    }

    public void setApHelpBtText(String apHelpBtText) {
        this.apHelpBtText = apHelpBtText;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public void setApTipIconUrl(String apTipIconUrl) {
        this.apTipIconUrl = apTipIconUrl;
    }

    public String getQcAddBtText() {
        return qcAddBtText;
    }

    public void setQcAddBtText(String qcAddBtText) {
        this.qcAddBtText = qcAddBtText;
    }

    public String getQcTip() {
        return qcTip;
    }

    public void setQcTip(String qcTip) {
        this.qcTip = qcTip;
    }

    public String getQcHelpBtText() {
        return qcHelpBtText;
    }

    public void setQcHelpBtText(String qcHelpBtText) {
        this.qcHelpBtText = qcHelpBtText;
    }

    public String getQcHelpUrl() {
        return qcHelpUrl;
    }

    public void setQcHelpUrl(String qcHelpUrl) {
        this.qcHelpUrl = qcHelpUrl;
    }

    public String getQcTipIconUrl() {
        return qcTipIconUrl;
    }

    public void setQcTipIconUrl(String qcTipIconUrl) {
        this.qcTipIconUrl = qcTipIconUrl;
    }

    public String getWcAddBtText() {
        return wcAddBtText;
    }

    public void setWcAddBtText(String wcAddBtText) {
        this.wcAddBtText = wcAddBtText;
    }

    public String getWcTip() {
        return wcTip;
    }

    public void setWcTip(String wcTip) {
        this.wcTip = wcTip;
    }

    public String getWcHelpBtText() {
        return wcHelpBtText;
    }

    public void setWcHelpBtText(String wcHelpBtText) {
        this.wcHelpBtText = wcHelpBtText;
    }

    public String getWcHelpUrl() {
        return wcHelpUrl;
    }

    public void setWcHelpUrl(String wcHelpUrl) {
        this.wcHelpUrl = wcHelpUrl;
    }

    public String getWcTipIconUrl() {
        return wcTipIconUrl;
    }

    public void setWcTipIconUrl(String wcTipIconUrl) {
        this.wcTipIconUrl = wcTipIconUrl;
    }
}
