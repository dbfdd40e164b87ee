package com.tuya.smart.scan.model;

import java.util.Map;

/**
 * What the scanner does with a code: a tuyaSmart:// link by its host, anything else through the cloud's decode.
 */
public interface IScanModel {
    boolean handleScan(String code, Map<String, String> params);

    /**
     * Takes the raw scanned text and returns nothing.
     */
    void decodeScan(String content);
}
