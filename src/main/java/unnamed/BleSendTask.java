package unnamed;

import com.tuya.smart.bluetooth.sender.XResponse;

import java.util.UUID;

/**
 * A frame waiting to be written to the device, with where it goes and who hears the result.
 */
public class BleSendTask {
    /** BLOCK: a firmware upgrade's frames, which hold back the NORMAL ones. */
    public enum Mode {
        BLOCK, NORMAL
    }

    private final byte[] data;
    private final XResponse response;
    /**
     * Tasks are NORMAL unless setMode says otherwise.
     */
    private Mode mode = Mode.NORMAL;
    private boolean paused;
    /**
     * Both UUIDs stay null until set, and the state machine hands them to the writer as they are.
     */
    private UUID serviceUuid;
    private UUID characteristicUuid;

    public BleSendTask(byte[] data, XResponse response) {
        // The array is kept, not copied, so changing it later changes what is written.
        this.data = data;
        this.response = response;
    }

    public byte[] getData() {
        return data;
    }

    public XResponse getResponse() {
        return response;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /** A paused task waits for the device's written answer before the next one goes. */
    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public void setServiceUuid(UUID serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    public void setCharacteristicUuid(UUID characteristicUuid) {
        this.characteristicUuid = characteristicUuid;
    }
}
