// Stand-in for the Tuya SDK's MemberBean: written from its callers in this app; filled by the cloud stand-in (FamilyCloud) through fastjson.
package com.tuya.smart.home.sdk.bean;

/**
 * Holds one home member as plain fields with pass-through getters and setters. Unset numbers read
 * 0, unset flags read false and unset strings read null.
 */
public class MemberBean implements java.io.Serializable {
    private long memberId;
    private long homeId;
    private String uid;
    private String account;
    private String countryCode;
    private String nickName;
    private String headPic;
    private boolean admin;
    private boolean owner;
    private int memberStatus;

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }


}
