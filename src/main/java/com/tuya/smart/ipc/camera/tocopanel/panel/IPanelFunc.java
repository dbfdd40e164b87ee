package com.tuya.smart.ipc.camera.tocopanel.panel;

/**
 * A function of the TOCO panel's control board (the camera panels' IPanelFunc).
 */
public interface IPanelFunc extends com.tuya.smart.camera.base.func.IPanelFunc {
}
