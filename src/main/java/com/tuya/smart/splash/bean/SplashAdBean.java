/*
 * Describes one splash ad: its id, its image URI, a start and an end time and a uid, all held as
 * plain getters and setters.
 */
package com.tuya.smart.splash.bean;

public class SplashAdBean {
    private String id;
    private String uri;
    private long startTime;
    private long endTime;
    private String uid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * SplashActivity hashes this URI with MD5 to name the cached image file, so a different URI
     * points at a different cache file.
     */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
