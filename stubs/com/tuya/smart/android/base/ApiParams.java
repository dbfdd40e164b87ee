// Stand-in for the Tuya SDK's cloud API request parameters: written from its callers in this app; read by the in-memory cloud.
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final String apiVersion;
    private final Map<String, Object> postData = new HashMap<>();
    private boolean sessionRequire = true;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }

    // ---- pairing area: cache flag and the home (gid) a request is about ----

    private boolean throwCache;
    private long gid;

    public void setThrowCache(boolean throwCache) {
        this.throwCache = throwCache;
    }

    public void setGid(long gid) {
        this.gid = gid;
        putPostData("gid", gid);
    }

    public long getGid() {
        return gid;
    }
}
