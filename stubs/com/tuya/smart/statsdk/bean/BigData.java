// Stand-in for the Tuya statistics SDK's BigData bean: written from its callers in this app (BigDataInfoBuilder).
package com.tuya.smart.statsdk.bean;

public class BigData {

    /** The environment of a report: build, time (UTC) and the phone's resources. */
    public static class Info {
        public String env;
        public String utc;
        public String cpuUsage;
        public String memoryUsage;
        public String fps;
        public String appStartTimeConsuming;
        public String disk;
        public String cpuArch;

        public void setEnv(String env) {
            this.env = env;
        }

        public void setUtc(String utc) {
            this.utc = utc;
        }

        public void setCpuUsage(String cpuUsage) {
            this.cpuUsage = cpuUsage;
        }

        public void setMemoryUsage(String memoryUsage) {
            this.memoryUsage = memoryUsage;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public void setAppStartTimeConsuming(String appStartTimeConsuming) {
            this.appStartTimeConsuming = appStartTimeConsuming;
        }

        public void setDisk(String disk) {
            this.disk = disk;
        }

        public void setCpuArch(String cpuArch) {
            this.cpuArch = cpuArch;
        }
    }
}
