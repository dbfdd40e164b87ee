/*
 * A plain mutable holder with getters and setters only. It has no equals or hashCode override, so
 * beans read twice for the same member compare unequal; compare memberId and homeId instead. It is
 * Serializable, so a whole bean can travel as an Intent extra.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A member of a home as the member pages show it.
 */
public class MemberBean implements Serializable {
    /**
     * Together with memberId it names the member in calls such as removeMember(homeId, memberId).
     */
    private long homeId;
    private long memberId;
    private String memberName;
    private String account;
    private String countryCode;
    /**
     * A plain flag that updateMemberAdmin reads from the bean.
     */
    private boolean admin;
    private String headUrl;
    private String uid;
    /**
     * Starts at 0 until it is set; no status codes are defined in this class.
     */
    private int memberStatus;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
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

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }


}
