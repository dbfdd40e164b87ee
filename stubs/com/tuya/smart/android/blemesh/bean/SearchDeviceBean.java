// Stand-in for the Tuya SDK's SearchDeviceBean (a mesh device found by a Bluetooth scan): written from its callers in this app.
package com.tuya.smart.android.blemesh.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchDeviceBean implements Parcelable {
    private String macAdress;
    private byte[] scanRecord;
    private String productId;
    private String uuid;

    public SearchDeviceBean() {
    }

    protected SearchDeviceBean(Parcel in) {
        macAdress = in.readString();
        scanRecord = in.createByteArray();
        productId = in.readString();
        uuid = in.readString();
        vendorId = in.readInt();
    }

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** The vendor id of a mesh gateway: its hex form ends with "08". */
    public static final int VENDOR_GATEWAY = 0x0108;

    private int vendorId;

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macAdress);
        dest.writeByteArray(scanRecord);
        dest.writeString(productId);
        dest.writeString(uuid);
        dest.writeInt(vendorId);
    }

    public static final Creator<SearchDeviceBean> CREATOR = new Creator<SearchDeviceBean>() {
        @Override
        public SearchDeviceBean createFromParcel(Parcel in) {
            return new SearchDeviceBean(in);
        }

        @Override
        public SearchDeviceBean[] newArray(int size) {
            return new SearchDeviceBean[size];
        }
    };
}
