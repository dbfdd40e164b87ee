/*
 * Builds fresh fixed frames for the device data channel, with the command code in byte 0. Start
 * (0x00) and stop (0x09) share the same two trailing bytes. Acks carry a check result cast to one
 * byte, e.g. buildPackageAck(3) gives {0x06, 0x03}.
 */
package unnamed;

public class BleCommandBytes {

    public static byte[] buildStartCommand() {
        byte[] data = new byte[3];
        data[0] = 0x00;
        data[1] = 0x54;
        data[2] = 0x59;
        return data;
    }

    public static byte[] buildStopCommand() {
        byte[] data = new byte[3];
        data[0] = 0x09;
        data[1] = 0x54;
        data[2] = 0x59;
        return data;
    }

    /**
     * 单包校验结果应答
     */
    public static byte[] buildPackageAck(int check) {
        byte[] data = new byte[2];
        data[0] = 0x06;
        data[1] = (byte) check;
        return data;
    }

    public static byte[] buildDataAck(int check) {
        byte[] data = new byte[2];
        data[0] = 0x08;
        data[1] = (byte) check;
        return data;
    }

}
