package com.tuya.smart.bleconfig.bean;

/**
 * A BLE device's firmware as the cloud offers it (s.m.upgrade.info): whether to upgrade, and the firmware.
 */
public class BLEUpgradeInfoBean {
    private boolean needUpgrade;
    private boolean needAutoUpgrade;
    /**
     * May be null; getVersionHintMessage allows for that.
     */
    private GwBean gw;

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isNeedAutoUpgrade() {
        return needAutoUpgrade;
    }

    public void setNeedAutoUpgrade(boolean needAutoUpgrade) {
        this.needAutoUpgrade = needAutoUpgrade;
    }

    public GwBean getGw() {
        return gw;
    }

    public void setGw(GwBean gw) {
        this.gw = gw;
    }

    /** The firmware: the device's version, the new one with its description, where to download it, size and MD5. */
    public static class GwBean {
        private String currentVersion;
        private String version;
        private String desc;
        private String url;
        private long fileSize;
        private String md5;

        public String getCurrentVersion() {
            return currentVersion;
        }

        public void setCurrentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    
        /** How the firmware reaches the device: 0 the cloud upgrades it, 1 the app sends it over Bluetooth. */
        private int type = 1;

        /**
         * A fresh bean answers 1 (the app sends over Bluetooth) until setType changes it.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The version the device runs, for the "up to date" message. */
    public String getVersionHintMessage() {
        // Never null: an empty string when there is no firmware or it has no current version, so
        // the result can go straight into a text.
        return gw == null || gw.getCurrentVersion() == null ? "" : gw.getCurrentVersion();
    }
}
