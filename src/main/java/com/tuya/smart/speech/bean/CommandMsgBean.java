/*
 * Holds one line of speech text with a type code, either COMMAND_TIP, COMMAND_MSG or
 * COMMAND_RESULT. CommandAdapter checks only for COMMAND_TIP when it styles or removes rows.
 */
package com.tuya.smart.speech.bean;

/**
 * 命令消息实体类
 */
public class CommandMsgBean {
    /**
     * 消息文本
     */
    private String CommandMsg;
    /**
     * 消息文本类型
     */
    private int type = 0;

    /**
     * 文本：获取语音提示
     */
    public final static int COMMAND_TIP = 1;
    /**
     * 文本：获取语音消息
     */
    public final static int COMMAND_MSG = 2;
    /**
     * 文本：语音执行回复
     */
    public final static int COMMAND_RESULT = 3;


    /**
     * This is the only constructor, so the default of 0 for type is always overwritten. Only the
     * text can change afterwards.
     */
    public CommandMsgBean(String commandMsg, int type) {
        CommandMsg = commandMsg;
        this.type = type;
    }

    public String getCommandMsg() {
        return CommandMsg;
    }

    public int getType() {
        return type;
    }

    /**
     * 更新语音命令
     *
     * @param commandMsg
     */
    public void setCommandMsg(String commandMsg) {
        CommandMsg = commandMsg;
    }
}
