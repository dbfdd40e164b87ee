// Stand-in for the Tuya SDK's storage sign bean (where and how to put a file): written from its callers in this app.
package com.tuya.sdk.user.bean;

import java.util.Map;

public class StorageSign {
    private String url;
    private Map<String, String> headers;
    private String endUri;
    private String cloudkey;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getEndUri() {
        return endUri;
    }

    public void setEndUri(String endUri) {
        this.endUri = endUri;
    }

    public String getCloudkey() {
        return cloudkey;
    }

    public void setCloudkey(String cloudkey) {
        this.cloudkey = cloudkey;
    }
}
