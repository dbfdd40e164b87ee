// Stand-in for the Tuya TOCO camera SDK's RecTimePiecesBean: written from its callers in this app.
package com.tuya.smart.camera.toco.bean;

/** One SD-card recording of a TOCO camera: its start ("HHmmss"), its length in seconds and its kind (0 video, 1 doorbell, 2 motion). */
public class RecTimePiecesBean {
    private final String file;
    private final int last;
    private final int type;

    public RecTimePiecesBean(String file, int last, int type) {
        this.file = file;
        this.last = last;
        this.type = type;
    }

    public String getFile() {
        return file;
    }

    public int getLast() {
        return last;
    }

    public int getType() {
        return type;
    }
}
