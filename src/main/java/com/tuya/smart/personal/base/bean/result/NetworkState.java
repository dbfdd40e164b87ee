package com.tuya.smart.personal.base.bean.result;

/**
 * The state of a request: loading, done, or failed with the cloud's error code and message.
 */
public class NetworkState {
    public static final NetworkState LOADING = new NetworkState(false, null, null);
    public static final NetworkState SUCCESS = new NetworkState(false, null, null);

    private final boolean failed;
    private final String code;
    private final String msg;

    /**
     * The constructor is private; states come only from the two constants and falied.
     */
    private NetworkState(boolean failed, String code, String msg) {
        this.failed = failed;
        this.code = code;
        this.msg = msg;
    }

    /**
     * The only failed state; code and msg are stored as passed, null included.
     */
    public static NetworkState falied(String code, String msg) {
        return new NetworkState(true, code, msg);
    }

    public boolean isFailed() {
        return failed;
    }

    public String getMsg() {
        return msg;
    }
}
