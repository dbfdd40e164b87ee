/*
 * Splits a firmware file into 20-byte packets for an OTA transfer, reading the file in
 * buffer-sized chunks on a background executor. nextPackage builds a packet from the current
 * buffer. When the buffer is used up, it returns null and starts reading the next chunk, whose
 * completion is posted through the model's handler so the caller can ask again. Each packet holds
 * a 2-byte packet index, 16 data bytes padded with 0xFF, and a 2-byte CRC of those 16 bytes.
 * fileOffset advances by each chunk's length, and lastChunk stops further reads once the end of
 * the file has been loaded.
 */
package unnamed;

import com.tuya.ble.jni.BLEJniLib;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.bean.RequestPackage;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;

@Deprecated
public class BleUpgradeChunks extends BaseModel {

    private String filePath;

    private byte[] fileBuffer;
    /**
     * Holds the number of valid bytes in the current buffer chunk, not the size of the whole file.
     */
    private long fileLength;
    /**
     * Position in the file where the next chunk read starts.
     */
    private long fileOffset;
    /**
     * Position inside fileBuffer of the next 16 bytes to send.
     */
    private long readIndex;
    /**
     * Total file length divided by 16, rounded down; used only for progress.
     */
    private int packageCount;
    private int packageIndex;

    /**
     * Stops a second read from starting while one is in flight.
     */
    private boolean reading;
    private boolean lastChunk;

    @Override
    public void onDestroy() {

    }

    public RequestPackage nextPackage() {
        // A null result means the buffer is exhausted. The read it triggers does nothing if a read
        // is running or the last chunk is already loaded, so null after the last chunk marks the
        // end.
        RequestPackage requestPackage = buildPackage();
        if (requestPackage == null) {
            readFileAsync();
        }
        return requestPackage;
    }

    private RequestPackage buildPackage() {
        L.d("bleota", "get package :" + packageIndex + " mCurrentReadIndex " + readIndex + " mPackageCounts " + packageCount);
        // Before any chunk is read, both values are 0, so the first call returns null and starts
        // the first read.
        if (readIndex >= fileLength) {
            return null;
        }

        // 数据布局: [2Byte index] [16byte 数据] [2Byte crc]
        RequestPackage pkg = new RequestPackage(20);
        byte[] bytes = pkg.getData();

        byte[] data = new byte[16];
        Arrays.fill(data, (byte) 0xff);
        // Example: with a 100-byte chunk and readIndex 96, 4 bytes are copied and the other 12
        // stay 0xFF.
        if (readIndex + 16 >= fileLength) {
            // 缓冲区中的最后一包
            System.arraycopy(fileBuffer, (int) readIndex, data, 0, (int) (fileLength - readIndex));
        } else {
            // buffer 中取数据
            System.arraycopy(fileBuffer, (int) readIndex, data, 0, 16);
        }

        byte[] indexBuf = ByteUtils2.intToBytes(packageIndex);
        // The CRC always covers all 16 bytes, padding included.
        int crc = BLEJniLib.crc4otaPackage(data, 16);
        byte[] crcBuf = ByteUtils2.intToBytes(crc);

        // 写入 index
        System.arraycopy(indexBuf, indexBuf.length - 2, bytes, 0, 2);
        System.arraycopy(data, 0, bytes, 2, data.length);
        // 写入 crc
        System.arraycopy(crcBuf, crcBuf.length - 2, bytes, bytes.length - 2, 2);
        // readIndex always advances by 16, even after a short final packet, which makes readIndex
        // >= fileLength on the next call.
        readIndex += data.length;
        // 下包准备
        packageIndex++;
        return pkg;
    }

    public int getProgress() {
        if (packageCount == 0) {
            return 0;
        }
        // Example: packageIndex 50 with packageCount 200 gives 25.
        return (int) (packageIndex * 1.0f / packageCount * 100);
    }

    private void readFileAsync() {
        if (reading || lastChunk) {
            return;
        }
        reading = true;
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                L.d("bleota", "getExecutorService ...execute  mPackagePath " + filePath); // 1. 得到文件
                File file = new File(filePath);
                if (!file.exists()) {
                    L.d("bleota", "bin file not exist. ");
                    // Errors go through resultError with the module's message code and a sub-code
                    // string.
                    resultError(120121, "1001", "bin file not exist.");
                    return;
                }
                try {
                    fileLength = readFileChunk(file, fileBuffer, fileOffset);
                    // The new chunk is read from its start, and fileOffset moves past it so the
                    // next read continues where this one ended.
                    readIndex = 0;
                    fileOffset += fileLength;
                    L.d("bleota", "read ok,send a  MSG_BLE_UPGRADE_CACHE_READY ");
                    // This handler message tells the listener the buffer is filled, so the next
                    // nextPackage call can return data.
                    mHandler.sendEmptyMessage(120120);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultError(120121, "1002", "file read fail.");
                }

                reading = false;
            }
        });
    }

    /**
     * 读取文件指定位置的数据
     */
    private long readFileChunk(File file, byte[] sectionBytes, long offset) throws Exception {
        // The whole buffer is reset to 0xFF, so bytes past a short final chunk read as padding.
        Arrays.fill(sectionBytes, (byte) 0xff);
        long fileLength;
        RandomAccessFile fileRandomAccess = new RandomAccessFile(file, "r");
        // Bytes left from offset to the end of the file, capped at the buffer size. Example: a
        // 5000-byte file with a 4096-byte buffer reads 4096 bytes, then 904 bytes, marks the
        // second chunk as last, and packageCount is 312.
        fileLength = fileRandomAccess.length() - offset;
        packageCount = (int) (fileRandomAccess.length() / 16);
        if (fileLength > sectionBytes.length) {
            fileLength = sectionBytes.length;
            lastChunk = false;
        } else {
            lastChunk = true;
        }
        fileRandomAccess.seek(offset);
        int re = fileRandomAccess.read(sectionBytes, 0, (int) fileLength);
        fileRandomAccess.close();
        L.d("bleota", "fileRandomAccess: read " + re);
        return fileLength;
    }

    public boolean isLastChunk() {
        return lastChunk;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    protected BleUpgradeChunks() {
        super(null);
    }
}
