package unnamed;

/**
 * The user removed a device (or dismissed a group) from its settings page; its panel closes without asking.
 */
public class DeviceRemovedEvent {
}
