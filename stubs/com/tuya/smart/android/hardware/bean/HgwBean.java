// Stand-in for the Tuya SDK's HgwBean (a gateway found on the LAN): written from its callers in this app.
package com.tuya.smart.android.hardware.bean;

public class HgwBean implements java.io.Serializable, android.os.Parcelable {
    private String gwId;
    private String productKey;
    private String ip;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    // ---- handed to the gateway's bind page in a Bundle ----

    public static final Creator<HgwBean> CREATOR = new Creator<HgwBean>() {
        @Override
        public HgwBean createFromParcel(android.os.Parcel in) {
            HgwBean bean = new HgwBean();
            bean.gwId = in.readString();
            bean.productKey = in.readString();
            bean.ip = in.readString();
            return bean;
        }

        @Override
        public HgwBean[] newArray(int size) {
            return new HgwBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(gwId);
        dest.writeString(productKey);
        dest.writeString(ip);
    }
}
