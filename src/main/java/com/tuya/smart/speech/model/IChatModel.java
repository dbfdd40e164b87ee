package com.tuya.smart.speech.model;

/**
 * Recording starts on press and stops on release. requestExecute passes a confidence value along
 * with the text.
 */
public interface IChatModel {

    /**
     * 点击屏幕开始后发
     */
    void startListen();

    /**
     * 手指松开停止后发
     */
    void stopListen();

    /**
     * 执行请求
     * @param confidence
     * @param result
     */
    void requestExecute(long confidence, String result);
}
