package com.tuya.smart.speech.view;

import com.tuya.smart.speech.bean.CommandMsgBean;

/**
 * These callbacks carry CommandMsgBean, whereas IChatView carries MessageBean.
 */
public interface ITuyaChatView {

    /**
     * 语音识别成功
     * @param content
     */
    void recognizeSuccess(CommandMsgBean content);

    /**
     * 语音识别失败
     * @param content
     */
    void recognizeFail(CommandMsgBean content);

    /**
     * 命令执行成功
     * @param content
     */
    void commandResultSuccess(CommandMsgBean content);

    /**
     * 命令执行失败
     * @param content
     */
    void commandResultFail(CommandMsgBean content);

    /**
     * 开始录音
     */
    void recordStart(CommandMsgBean tips);

    /**
     * 停止录音
     */
    void recordStop();

    /**
     * 录音出错
     */
    void recordError();


    /**
     * Reports whether the next speech input continues the current one. The same call exists on
     * IChatView.
     */
    void nextSpeechIsContinue(boolean isContinue);

}
