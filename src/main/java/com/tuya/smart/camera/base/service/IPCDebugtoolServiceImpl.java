/*
 * Keeps the IPC debug flag as a global boolean under the "ipc_ui_theme" key; isDebug reads it,
 * defaulting to false, and setDebug overwrites it.
 */
package com.tuya.smart.camera.base.service;

import com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService;

import unnamed.GlobalKeyValue;

public class IPCDebugtoolServiceImpl extends IPCDebugToolService {
    public IPCDebugtoolServiceImpl() {
    }

    @Override
    public boolean isDebug() {
        return GlobalKeyValue.getGlobalBoolean("ipc_ui_theme", false);
    }

    @Override
    public void setDebug(boolean isdebug) {
        GlobalKeyValue.putGlobal("ipc_ui_theme", isdebug);
    }
}
