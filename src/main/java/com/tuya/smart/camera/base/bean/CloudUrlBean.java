/*
 * Plain holder for the parts of one cloud service's page address; HBusiness.getCloudStorageUrl
 * fills a list of them. It has no logic, so every field stays null or 0 until it is set.
 */
package com.tuya.smart.camera.base.bean;

/**
 * Where a cloud service's pages are: its key ("ipc", "ipc_device_service"...), domain, port and path.
 */
public class CloudUrlBean {
    private String key;
    private String appDomain;
    /**
     * An int, so an unset port reads 0 rather than null.
     */
    private int appPort;
    private String uri;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAppDomain() {
        return appDomain;
    }

    public void setAppDomain(String appDomain) {
        this.appDomain = appDomain;
    }

    public int getAppPort() {
        return appPort;
    }

    public void setAppPort(int appPort) {
        this.appPort = appPort;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
