/*
 * Event carrying one DeviceConfigType, posted by ConfigEventSender.postConfigType.
 */
package unnamed;

public class ConfigTypeEvent {

    private DeviceConfigType configType;

    public ConfigTypeEvent(DeviceConfigType configType) {
        this.configType = configType;
    }

    public DeviceConfigType getConfigType() {
        return configType;
    }
}
