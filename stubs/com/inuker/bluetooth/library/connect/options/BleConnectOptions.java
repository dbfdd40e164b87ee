// Stand-in for the inuker Bluetooth library's BleConnectOptions: written from its callers in this app.
package com.inuker.bluetooth.library.connect.options;

/**
 * Holds retry and timeout settings that this stub's BluetoothClient.connect never reads, unlike
 * the library, whose connect applies them.
 */
public class BleConnectOptions {
    int connectRetry;
    int connectTimeout;
    int serviceDiscoverRetry;
    int serviceDiscoverTimeout;

    public static class Builder {
        private final BleConnectOptions options = new BleConnectOptions();

        public Builder setConnectRetry(int retry) {
            options.connectRetry = retry;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            options.connectTimeout = timeout;
            return this;
        }

        public Builder setServiceDiscoverRetry(int retry) {
            options.serviceDiscoverRetry = retry;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int timeout) {
            options.serviceDiscoverTimeout = timeout;
            return this;
        }

        public BleConnectOptions build() {
            return options;
        }
    }
}
