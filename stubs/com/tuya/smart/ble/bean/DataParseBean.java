// Stand-in for the Tuya BLE SDK's DataParseBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

import java.util.List;

/** The offline data channel's parsed history: the time dp, the dp descriptions and the dps with their times. */
public class DataParseBean {
    public int timeDpId;
    public List<String> dpDesList;
    public List<BatchDps> batchDps;

    public static class BatchDps {
        public long t;
        public String dps;
    }
}
