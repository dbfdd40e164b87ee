/*
 * Abstract service for reading and setting a boolean debug-mode flag.
 */
package com.tuya.smart.ipc.camera.debugtool.api;

import unnamed.BaseSpeechService;

public abstract class IPCDebugToolService extends BaseSpeechService {
    public abstract boolean isDebug();
    public abstract void setDebug(boolean msg);
}
