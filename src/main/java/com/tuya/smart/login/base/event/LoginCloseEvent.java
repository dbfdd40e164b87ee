/*
 * Listener that receives each LoginCloseEventMessage through a single onEvent call.
 */
package com.tuya.smart.login.base.event;

import unnamed.LoginCloseEventMessage;

public interface LoginCloseEvent {
    void onEvent(LoginCloseEventMessage event);
}
