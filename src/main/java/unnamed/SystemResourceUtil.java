/*
 * Reads device memory from /proc/meminfo and the disk space of the data directory, returning each
 * as an "available/total" string in kilobytes.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class SystemResourceUtil {

    public static String readMemoryUsage() {
        String memAvail = "0";
        String memTotal = "0";
        File memoryFile = new File("/proc/meminfo");
        BufferedReader memReader;
        try {
            memReader = new BufferedReader(new FileReader(memoryFile));
            String tmp;
            // The loop stops at MemAvailable, which comes after MemTotal in the file; a missing
            // line leaves its value at "0".
            while ((tmp = memReader.readLine()) != null) {
                if (tmp.contains("MemTotal:")) {
                    memTotal = tmp.substring(tmp.indexOf(":") + 1);
                }
                if (tmp.contains("MemAvailable:")) {
                    memAvail = tmp.substring(tmp.indexOf(":") + 1);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String memInfo = memAvail + "/" + memTotal;
        // Strips spaces and the unit, so "   1234567 kB/   3809400 kB" becomes "1234567/3809400".
        memInfo = memInfo.replace(" ", "").toLowerCase().replace("kb", "");
        return memInfo;
    }

    public static String readDiskUsage() {
        return getDiskAvailable() + "/" + getDiskTotal();
    }

    public static long getDiskTotal() {
        File path = Environment.getDataDirectory();
        StatFs stats = new StatFs(path.getPath());
        long blockSize = stats.getBlockSize();
        long totalBlocks = stats.getBlockCount();
        // Block count times block size gives bytes, divided by 1024; for example, 1,000,000 blocks
        // of 4096 bytes give 4,000,000.
        return totalBlocks * blockSize / 1024;
    }

    public static long getDiskAvailable() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Counts only the blocks available to the app, which can be fewer than the free blocks,
        // because some blocks are reserved for root.
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize / 1024;
    }

}
