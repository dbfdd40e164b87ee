package com.tuya.smart.personal.base.bean.result;

import unnamed.LiveValue;

/**
 * What a request hands back over time: its value t and its state.
 */
public class Result<T> {
    /**
     * Both are final, so observers may keep them for the whole request.
     */
    public final LiveValue<T> t = new LiveValue<>();
    public final LiveValue<NetworkState> networkState = new LiveValue<>();
}
