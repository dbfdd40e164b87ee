package com.tuya.smart.upgrade.bean;

/**
 * A release of the app as the cloud's update check answers it: its version and where to download it.
 */
public class UpdateBean {
    private String version;
    /**
     * The address the download manager fetches, parsed as a Uri when the user agrees.
     */
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
