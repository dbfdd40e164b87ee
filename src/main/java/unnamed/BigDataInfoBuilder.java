/*
 * Builds the common info header for statistics records: the build environment and a UTC timestamp
 * always, plus memory, disk, thread time and CPU ABI when asked.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;

import com.tuya.smart.statsdk.AnalysisManager;
import com.tuya.smart.statsdk.bean.BigData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class BigDataInfoBuilder {

    /**
     * One formatter is shared by all calls, and the static block fixes it to UTC so timestamps do
     * not follow the device time zone.
     */
    private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    static {
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static BigData.Info buildInfo(boolean hasSystemInfo) {
        BigData.Info info = new BigData.Info();
        if (AnalysisManager.getApiProvider().isEvnDebug()) {
            info.setEnv("Debug");
        } else {
            info.setEnv("Release");
        }
        info.setUtc(df.format(new Date(AnalysisManager.getApiProvider().getCurrentTimeStamp())));

        // Callers passing false get only env and utc; the system fields stay unset.
        if (!hasSystemInfo) {
            return info;
        }

        info.setCpuUsage("");
        info.setMemoryUsage(SystemResourceUtil.readMemoryUsage());
        info.setFps("");
        // This is milliseconds of CPU time used by the calling thread, not wall-clock time since
        // start.
        info.setAppStartTimeConsuming(String.valueOf(SystemClock.currentThreadTimeMillis()));
        info.setDisk(SystemResourceUtil.readDiskUsage());
        info.setCpuArch(Build.CPU_ABI);
        return info;
    }

}
