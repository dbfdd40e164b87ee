package unnamed;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ble.bean.OTA2AccessBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * OTA 2.0: sends the firmware file in blocks of the device's maximum size, from the index the device asks for.
 */
public class OtaV2Sender {
    private final SafeHandler handler;
    private final String filePath;
    private byte[] firmware = new byte[0];
    /**
     * Blocks are 256 bytes until the device gives its maximum. Zero and negative maxima are
     * ignored.
     */
    private int maximum = 256;
    private int version;
    private int index;

    public OtaV2Sender(SafeHandler handler, String filePath) {
        this.handler = handler;
        this.filePath = filePath;
    }

    public void setMaximum(int maximum) {
        if (maximum > 0) {
            this.maximum = maximum;
        }
    }

    /** The device chose this OTA version: the sending starts (302, arg1 the version), as OTA 1.0's file model does. */
    public void setVersion(int version) {
        this.version = version;
        handler.sendMessage(handler.obtainMessage(302, version, 0));
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The file info: product, size (4 bytes) and its CRC-32 (4 bytes). */
    public byte[] buildFileInfo(String productId) {
        // The file is read here, so the size and CRC describe exactly the bytes that
        // nextRequestPackage sends.
        firmware = read();
        // A null product id counts as empty, and the info then starts with the size.
        byte[] info = ByteArrays.concat(ByteUtil.toUtf8Bytes(productId == null ? "" : productId),
                ByteUtils2.intToByteArray(firmware.length));
        return ByteArrays.concat(info, ByteUtils2.intToByteArray((int) ByteArrays.crc32(firmware)));
    }

    /** 0 when the device's answer fits the file (it may already hold a part of it: it starts there). */
    public int checkFileInfo(OTA2AccessBean access) {
        // An offset past the end is refused with 1. An offset equal to the size leaves nothing to
        // send.
        if (access.getOffset() > firmware.length) {
            return 1;
        }
        index = access.getOffset();
        return 0;
    }

    /** The next block, or null when all is sent. */
    public byte[] nextRequestPackage() {
        if (index >= firmware.length) {
            return null;
        }
        // The last block may be shorter: 600 bytes at maximum 256 go as 256, 256 and 88.
        byte[] block = ByteArrays.sliceLength(firmware, index, maximum);
        index += block.length;
        return block;
    }

    public int getProgressPercent() {
        // Progress is in whole percent: index 300 of 600 gives 50. An empty or unread file reads
        // 0.
        return firmware.length == 0 ? 0 : index * 100 / firmware.length;
    }

    private byte[] read() {
        File file = new File(filePath);
        // The size is cast to int and a single read fills the array. A short read keeps only the
        // bytes read.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = in.read(bytes);
            return n == bytes.length ? bytes : ByteArrays.sliceLength(bytes, 0, Math.max(n, 0));
        } catch (IOException e) {
            // A file that cannot be read gives no bytes, so the info then reports size 0.
            return new byte[0];
        }
    }
}
