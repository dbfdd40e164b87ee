package com.tuyasmart.stencil.bean;

/**
 * An entry of an action sheet: its id (what a click chooses) and its text.
 */
public class PanelMenuBean {
    private final int id;
    private final int textResId;

    /**
     * Both values are fixed once built; the class has no setters.
     */
    public PanelMenuBean(int id, int textResId) {
        this.id = id;
        this.textResId = textResId;
    }

    public int getId() {
        return id;
    }

    public int getTextResId() {
        return textResId;
    }
}
