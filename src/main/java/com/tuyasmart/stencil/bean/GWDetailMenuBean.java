package com.tuyasmart.stencil.bean;

/**
 * A right-hand menu entry a gateway's web page puts on its top bar: its text and the action sent back to the page.
 */
public class GWDetailMenuBean {
    private String text;
    /**
     * Handed back to the gateway's page unchanged when the entry is clicked.
     */
    private String action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
