// Stand-in for the Tuya BLE scanner library's ScanRequest: written from its callers in this app.
package com.tuya.smart.blescan;

public class ScanRequest {
    int duration;
    FilterTypeEnum type;
    LeScanResponse response;

    public static class Builder {
        private final ScanRequest request = new ScanRequest();

        public Builder setDuration(int duration) {
            request.duration = duration;
            return this;
        }

        public Builder setType(FilterTypeEnum type) {
            request.type = type;
            return this;
        }

        public Builder setResponse(LeScanResponse response) {
            request.response = response;
            return this;
        }

        public ScanRequest build() {
            return request;
        }
    }
}
