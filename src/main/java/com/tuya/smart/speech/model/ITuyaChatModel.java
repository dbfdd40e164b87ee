/*
 * Declares how to start and stop recording, plus a deprecated request that takes only the
 * recognized text.
 */
package com.tuya.smart.speech.model;

public interface ITuyaChatModel {

    /**
     * 开始录音
     */
    void startListen();

    /**
     * 结束录音
     */
    void stopListen();

    /**
     * 执行请求
     * @param result
     */
    @Deprecated
    void requestExecute(String result);
}
