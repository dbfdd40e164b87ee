package com.tuya.smart.ipc.localphotovideo.bean;

/**
 * A capture in the local album: its file, and whether it is chosen for deleting.
 */
public class MediaBean {
    private final String path;
    /**
     * Cleared by the presenter whenever select mode changes.
     */
    private boolean selected;

    public MediaBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        // The part after the last '/', e.g. "/a/b/c.jpg" gives "c.jpg"; a path without '/' is
        // returned whole.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
