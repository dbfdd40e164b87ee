// Stand-in for the Tuya SDK's SigMeshSearchDeviceBean (a SIG mesh device found by a scan): written from its callers in this app.
package com.tuya.smart.android.blemesh.bean;

import com.tuya.sdk.sigmesh.bean.ScanRecord;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
    private ScanRecord scanRecordBean;

    public ScanRecord getScanRecordBean() {
        return scanRecordBean;
    }

    public void setScanRecordBean(ScanRecord scanRecordBean) {
        this.scanRecordBean = scanRecordBean;
    }
}
