package com.tuya.smart.scenewidget.bean;

/**
 * A scene icon kept for the widget: the MD5 of its address, the file it is stored in, and whether it is there yet.
 */
public class IconPathBean {
    public enum STATUS {
        /**
         * DOWNLOADING: the file at path is not complete yet. DONE: it can be read.
         */
        DONE, DOWNLOADING
    }

    private String idMd5;
    private String path;
    /**
     * Starts as null, neither state, until it is set.
     */
    private STATUS status;

    public String getIdMd5() {
        return idMd5;
    }

    public void setIdMd5(String idMd5) {
        this.idMd5 = idMd5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
