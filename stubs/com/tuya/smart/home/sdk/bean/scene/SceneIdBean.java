// Stand-in for the Tuya SDK's SceneIdBean (the Zigbee gateway scene id of an action): written from its callers in this app.
package com.tuya.smart.home.sdk.bean.scene;


public class SceneIdBean implements java.io.Serializable {
    private String gwId;
    private String gid;
    private String sid;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
