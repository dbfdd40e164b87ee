package com.tuya.smart.ipc.camera.tocopanel.view;

/**
 * The TOCO panel's control board.
 */
public interface IControlBoardView {
    void updateUIStatus();
}
