/*
 * Holds three independent flags, each with its own getter and setter. All three are false until
 * set, so a bean whose fields are never filled reads as nothing unread.
 */
package com.tuya.smart.personal.base.bean;

/**
 * The cloud's answer whether there are unread alarms, family messages and notices.
 */
public class MessageHasNew {
    private boolean alarm;
    private boolean family;
    private boolean notification;

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public boolean isFamily() {
        return family;
    }

    public void setFamily(boolean family) {
        this.family = family;
    }

    public boolean isNotification() {
        return notification;
    }

    public void setNotification(boolean notification) {
        this.notification = notification;
    }
}
