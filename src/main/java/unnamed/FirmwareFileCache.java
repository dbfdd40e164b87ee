/*
 * Loads a whole firmware file into memory on a background executor, computes its MD5, and builds
 * the file-info packet that opens an OTA transfer. loadFileAsync must finish before
 * buildFileInfoPacket, which needs fileData and md5. Success and failure are both reported through
 * the model's handler with message codes. The packet is a header, made of the message length and
 * the CRC32 of the message, followed by the message itself.
 */
package unnamed;

import com.inuker.bluetooth.library.channel.CRC32;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class FirmwareFileCache extends BaseModel {

    /**
     * bin 文件路径
     */
    private String filePath;
    private int packageIndex;
    private byte[] md5;
    private byte[] fileData;
    private int bytesSent;

    @Override
    public void onDestroy() {

    }

    /**
     * 用于第一个包packageFileInfo.
     * 第一个字符串为name;
     * 第二个为固件id(长度为4 Bytes), 填 0xFFFFFFFF;
     * 第三个为固件MD5(constant 16 Bytes);
     * 第四个为固件大小;
     * 第五个为固件的CRC32;
     * 第六个为长度是 16 的 0 填充.
     * 结果为 {msg_len ; crc32(msg) ; msg}, msg 是之前 6 个字段的拼接.
     */
    public byte[] buildFileInfoPacket(String name) {
        // If the file has not been loaded, the failure code is posted and null is returned, so
        // callers must check the result.
        if (fileData == null) {
            mHandler.sendEmptyMessage(3002);
            return null;
        }
        List<byte[]> list = new ArrayList<>();
        // Fields are joined in this order with no separators or length prefixes between them.
        list.add(ByteUtil.toUtf8Bytes(name));
        list.add(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        list.add(md5);
        list.add(ByteUtils2.intToByteArray(fileData.length));
        list.add(ByteUtils2.intToByteArray(CRC32.getCrc(fileData)));
        // 添加 reserve
        byte[] reserve = new byte[16];
        Arrays.fill(reserve, (byte) 0x00);
        list.add(reserve);
        // 合并
        byte[] value = ByteArrays.concatAll(list);
        L.i("bleota", "packageFileInfo: value = " + ByteFormatter.toHexDump(value));
        // The header length counts the message only, not the header itself.
        byte[] msgLength = ByteUtils2.intToByteArray(value.length);
        byte[] crc2 = ByteUtils2.intToByteArray(CRC32.getCrc(value));
        byte[] head = ByteArrays.concat(msgLength, crc2);
        byte[] packageV = ByteArrays.concat(head, value);
        L.i("bleota", "packageFileInfo: head = " + ByteFormatter.toHexDump(head));
        L.i("bleota", "packageFileInfo: packageV = " + ByteFormatter.toHexDump(packageV));
        return packageV;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public int getProgress() {
        if (packageIndex == 0) {
            return 0;
        }
        // Progress is bytesSent as a percentage of the file size, and stays 0 while packageIndex
        // is 0.
        return (int) (bytesSent * 1.0f / fileData.length * 100);
    }

    public void loadFileAsync() {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                L.d("bleota", "getExecutorService ...execute  mPackagePath " + filePath);
                File file = new File(filePath);
                if (!file.exists()) {
                    L.d("bleota", "bin file not exist. ");
                    resultError(3002, "1001", "bin file not exist.");
                    return;
                }
                try {
                    // 加载文件内容
                    Long length = file.length();
                    // fileData is replaced on each load, so a later buildFileInfoPacket uses the
                    // file most recently loaded.
                    fileData = new byte[length.intValue()];
                    FileInputStream input = new FileInputStream(file);
                    // A single read call fills the array; its byte count is only logged.
                    int re = input.read(fileData);
                    input.close();
                    // 计算 MD5
                    MessageDigest md = MessageDigest.getInstance("MD5");
                    // The 16-byte digest of the whole file, placed in the file-info packet.
                    md5 = md.digest(fileData);
                    L.d("bleota", "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY re = " + re + ", md5 = " + ByteFormatter.toHexDump(md5));
                    // This handler message tells the listener that the file data and MD5 are
                    // ready.
                    mHandler.sendEmptyMessage(3001);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultError(3002, "1002", "file read fail.");
                }
            }
        });
    }

    protected FirmwareFileCache() {
        super(null);
    }

}
