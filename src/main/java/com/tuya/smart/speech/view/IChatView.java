/*
 * Callbacks that a screen implements to receive speech events. These cover interim and final
 * messages, the end of listening with or without an error, the result of starting the speech
 * service, volume changes, whether the next turn continues, and network failure.
 */
package com.tuya.smart.speech.view;

import com.tuya.smart.speech.bean.MessageBean;

public interface IChatView {

    /**
     * 增加临时命令消息
     * @param content
     */
    void addCommandMessage(MessageBean content);

    /**
     * 增加最终消息
     * @param content
     */
    void addMessage(MessageBean content);

    /**
     * 命令监听结束
     */
    void overErrorListening(MessageBean content);

    /**
     * 命令监听结束
     */
    void overListening();

    /**
     * 初始化语音服务成功
     */
    void initSpeechSuccess();

    /**
     * 初始化语音服务失败
     */
    void initSpeechFail();

    /**
     * 更新音量
     */
    void updateSpeechPower(boolean isChange);

    void nextSpeechIsContinue(boolean isContinue);

    /**
     * 网络不佳
     */
    void networkError(MessageBean commandMsgBean);
}
