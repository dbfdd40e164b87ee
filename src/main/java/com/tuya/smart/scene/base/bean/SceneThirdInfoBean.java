/*
 * Holds a bound third-party service's display name and URL as two plain strings, both null until
 * set. It is Serializable, so it fits in a Bundle.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A third-party service bound to the account.
 */
public class SceneThirdInfoBean implements java.io.Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
