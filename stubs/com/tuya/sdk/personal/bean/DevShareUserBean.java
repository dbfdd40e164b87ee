// Stand-in for the Tuya SDK's DevShareUserBean (a user a group is shared with): written from its callers in this app;
// filled by the cloud stand-in (FamilyCloud, "tuya.m.group.share.users") through fastjson.
package com.tuya.sdk.personal.bean;

public class DevShareUserBean {
    /** The share relation's id. */
    private long id;
    private String name;
    private String username;
    private String headPic;
    /** The home of the shared group. */
    private long gid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }
}
