package com.tuyasmart.stencil.event.type;

/**
 * A scanned code handed back to the page that opened the scanner, with that page's source mark.
 */
public class ScanEventModel {
    /**
     * The code text as scanned, stored unchanged.
     */
    private String result;
    /**
     * The mark of the page that opened the scanner; compare it to find who the scan is for.
     */
    private String source;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
