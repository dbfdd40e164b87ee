/*
 * Cuts a firmware file into indexed, CRC-checked 16-byte packets for a BLE upgrade. loadFirmware
 * reads the whole file and its MD5 on TuyaExecutor, resets the position, and sends the handler
 * MSG_BLE_UPGRADE_CACHE_READY with the timeout in arg1, or MSG_BLE_UPGRADE_CACHE_ERROR on failure.
 * nextRequestPackage and getProgressPercent need the ready message first, because firmwareBytes is
 * null until the file is read. Each packet joins the index bytes, the padded data block and the
 * CRC bytes, in that order.
 */
package unnamed;

import android.os.Message;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//处理同步升级 OTA 只需要分包数据处理

public class BleUpgradeDataModel {

    /**
     * Fills the unused tail of the last block.
     */
    private static final byte P_INT_BYTE = (byte) 0xFF;

    private static final int MSG_BLE_UPGRADE_CACHE_READY = 302;
    private static final int MSG_BLE_UPGRADE_CACHE_ERROR = 303;

    private SafeHandler handler;
    private String packagePath;
    private byte[] firmwareBytes;
    private int offset;
    /**
     * Must not exceed the 16-byte block that nextRequestPackage copies into.
     */
    private int packageSize;
    private int packageIndex = 0;
    private byte[] md5Digest;

    public BleUpgradeDataModel(SafeHandler handler, String packagePath) {
        this.handler = handler;
        this.packagePath = packagePath;
        this.packageSize = 16;
        this.offset = 0;
    }

    /**
     * Returns null once offset reaches the file length; otherwise each call advances offset by the
     * bytes taken and packageIndex by one. Example: a 40-byte file gives blocks of 16, 16 and 8
     * bytes with indexes 0, 1 and 2, the last padded with eight 0xFF; the fourth call gives null.
     */
    public byte[] nextRequestPackage() {
        byte[] realData;
        L.i("BLEUpgradeDataModel", "getRequestPackage: index = " + packageIndex + ", offset = " + offset + ", length = " + firmwareBytes.length + ", percent = " + (offset * 1.0f / firmwareBytes.length));
        if (this.offset >= firmwareBytes.length) {
            L.e("BLEUpgradeDataModel", "getRequestPackage:  send Over");
            realData = null;
        } else {
            byte[] temp = new byte[16];
            Arrays.fill(temp, P_INT_BYTE);
            final byte[] cutData = ByteArrays.sliceLength(firmwareBytes, this.offset, this.packageSize);
            this.offset += cutData.length;
            System.arraycopy(cutData, 0, temp, 0, cutData.length);

            byte[] indexBytes = ByteArrays.intToTwoBytes(packageIndex);
            // The CRC covers the full padded 16 bytes, not just the file bytes.
            long crc = BLEJniLib.crc4otaPackage(temp, temp.length);
            byte[] crcBytes = ByteArrays.intToTwoBytes((int) crc);
            packageIndex++;
            List<byte[]> packets = new ArrayList<>(3);
            packets.add(indexBytes);
            packets.add(temp);
            packets.add(crcBytes);
            realData = ByteArrays.concatAll(packets);
        }
        return realData;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    /**
     * Gives the truncated share of file bytes already cut, or 0 before the first packet. Example:
     * offset 24 of 40 gives 60.
     */
    public int getProgressPercent() {
        if (packageIndex == 0) return 0;
        return (int) ((offset * 1.0f / firmwareBytes.length) * 100);
    }

    //升级文件加载
    public void loadFirmware(final int timeout) {

        // The read runs through TuyaExecutor, and the timeout is only carried back in arg1 of the
        // ready message.
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {

                L.d("BLEUpgradeDataModel", "getExecutorService ...execute  mPackagePath " + packagePath);

                //判断路径文件是否存在
                File file = new File(packagePath);

                if (!file.exists()) {
                    L.d("BLEUpgradeDataModel", "bin file not exist. ");
                    handler.sendEmptyMessage(MSG_BLE_UPGRADE_CACHE_ERROR);
                } else {
                    try {
                        Long fileSize = file.length();
                        // The file length is narrowed to int, and one read call fills the array;
                        // re is only logged.
                        firmwareBytes = new byte[fileSize.intValue()];
                        FileInputStream fileInputStream = new FileInputStream(file);
                        int re = fileInputStream.read(firmwareBytes);
                        fileInputStream.close();

                        MessageDigest md5 = MessageDigest.getInstance("MD5");
                        md5Digest = md5.digest(firmwareBytes);

                        L.d("BLEUpgradeDataModel", "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY re = " + re + ", md5 = " + ByteFormatter.toHexDump(md5Digest));
                        //完全读取成功
                        offset = 0;
                        // The position is reset only after a successful read, so a reload restarts
                        // the packets at index 0.
                        packageIndex = 0;
                        Message msg = Message.obtain();
                        msg.what = MSG_BLE_UPGRADE_CACHE_READY;
                        msg.arg1 = timeout;
                        handler.sendMessage(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any read or digest exception becomes MSG_BLE_UPGRADE_CACHE_ERROR after
                        // its stack trace is printed.
                        handler.sendEmptyMessage(MSG_BLE_UPGRADE_CACHE_ERROR);
                    }
                }
            }
        });
    }


}
