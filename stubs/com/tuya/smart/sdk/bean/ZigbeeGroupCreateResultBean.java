// Stand-in for the Tuya SDK's ZigbeeGroupCreateResultBean (which devices a gateway added to or removed from a group): written from its callers in this app.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class ZigbeeGroupCreateResultBean {
    private List<String> success;
    private List<String> failure;

    public List<String> getSuccess() {
        return success;
    }

    public void setSuccess(List<String> success) {
        this.success = success;
    }

    public List<String> getFailure() {
        return failure;
    }

    public void setFailure(List<String> failure) {
        this.failure = failure;
    }
}
