package unnamed;

/**
 * The link of a device of BLE protocol 2 and later: the protocol 1 controller's frames, which BLEJniLib packs for the
 * device's protocol version.
 */
public class BleControllerV2 extends BleUpgradeController {
}
