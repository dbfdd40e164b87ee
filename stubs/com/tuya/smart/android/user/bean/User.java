// Stand-in for the Tuya SDK's user bean: written from its callers in this app; stored by the in-memory cloud as JSON.
package com.tuya.smart.android.user.bean;

public class User {
    private String uid;
    private String username;
    private String mobile;
    private String email;
    private String phoneCode;
    private String nickName;
    private int tempUnit;
    private Domain domain;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(int tempUnit) {
        this.tempUnit = tempUnit;
    }

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    // where the account came from (3 QQ, 4 Weibo, 5 Facebook, 6 Twitter, 7 WeChat) and its nickname there;
    // the accounts that this cloud makes are all registered in the app itself
    private int regFrom;
    private String snsNickname;

    public int getRegFrom() {
        return regFrom;
    }

    public String getSnsNickname() {
        return snsNickname;
    }
}
