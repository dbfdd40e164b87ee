// Stand-in for the Tuya SIG mesh SDK's ScanRecord: written from its callers in this app.
package com.tuya.sdk.sigmesh.bean;

/** A parsed advertisement: its raw bytes. */
public class ScanRecord {
    private final byte[] bytes;

    private ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        return scanRecord == null ? null : new ScanRecord(scanRecord);
    }

    public byte[] getBytes() {
        return bytes;
    }
}
