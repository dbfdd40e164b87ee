// Stand-in for the Tuya SDK's TuyaExecutor: written from its callers in this app; a thread pool that runs work in the caller when full.
package com.tuya.smart.android.common.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();

    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 8, 30, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(64),
            runnable -> {
                Thread thread = new Thread(runnable, "TuyaExecutor");
                thread.setDaemon(true);
                return thread;
            },
            new ThreadPoolExecutor.CallerRunsPolicy());

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public void excutorCallerRunsPolicy(Runnable runnable) {
        pool.execute(runnable);
    }

    public java.util.concurrent.ExecutorService getTuyaExecutorService() {
        return pool;
    }
}
