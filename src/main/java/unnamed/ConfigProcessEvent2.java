/*
 * Event describing the outcome of one device configuration: a success or fail status plus message,
 * uuid, device id and name, built through BleConfigEventPoster.postConfigProcess.
 */
package unnamed;

public class ConfigProcessEvent2 {
    public enum ConfigStatus {
        SUCCESS(1),
        FAIL(2);
        int status;

        private ConfigStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    private ConfigStatus configStatus;
    private String msg;
    private String uuid;
    private String devId;
    private String devName;

    public ConfigProcessEvent2(String devId, String uuid,String devName, ConfigStatus configStatus,String msg) {
        this.configStatus = configStatus;
        this.msg = msg;
        this.uuid = uuid;
        this.devId = devId;
        this.devName = devName;
    }

    /**
     * Only code 1 maps to SUCCESS; every other value, such as 0, 2 or -1, maps to FAIL.
     */
    public static ConfigStatus statusOf(int code) {
        if(code == ConfigStatus.SUCCESS.getStatus()) {
            return ConfigStatus.SUCCESS;
        } else {
            return ConfigStatus.FAIL;
        }
    }

    public ConfigStatus getConfigStatus() {
        return configStatus;
    }

    public String getMsg() {
        return msg;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDevId() {
        return devId;
    }

    public String getDevName() {
        return devName;
    }

    /**
     * The text includes status, message, uuid and device id, but leaves out the device name.
     */
    @Override
    public String toString() {
        return "ConfigProcessEventModel{" +
                "mConfigStatus=" + configStatus +
                ", mMsg='" + msg + '\'' +
                ", mUUID='" + uuid + '\'' +
                ", mDevId='" + devId + '\'' +
                '}';
    }
}
