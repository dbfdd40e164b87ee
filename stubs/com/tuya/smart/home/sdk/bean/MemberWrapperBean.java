// Stand-in for the Tuya SDK's MemberWrapperBean (the argument of addMember/updateMember): written from its callers in
// this app.
package com.tuya.smart.home.sdk.bean;

/**
 * Fields are set only through Builder and read through getters. The Builder fills the single bean
 * it creates, and build returns that same instance each time, so a setter called after build
 * changes a bean already handed out.
 */
public class MemberWrapperBean {
    private long homeId;
    private long memberId;
    private String nickName;
    private String headPic;
    private String countryCode;
    private String account;
    private boolean admin;

    public long getHomeId() {
        return homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAccount() {
        return account;
    }

    public boolean isAdmin() {
        return admin;
    }

    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();

        public Builder setHomeId(long homeId) {
            bean.homeId = homeId;
            return this;
        }

        public Builder setMemberId(long memberId) {
            bean.memberId = memberId;
            return this;
        }

        public Builder setNickName(String nickName) {
            bean.nickName = nickName;
            return this;
        }

        public Builder setHeadPic(String headPic) {
            bean.headPic = headPic;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            bean.countryCode = countryCode;
            return this;
        }

        public Builder setAccount(String account) {
            bean.account = account;
            return this;
        }

        public Builder setAdmin(boolean admin) {
            bean.admin = admin;
            return this;
        }

        public MemberWrapperBean build() {
            return bean;
        }
    }
}
