// Stand-in for the Tuya IPC utils' UPThreadPoolManager: written from its callers in this app; one background thread.
package com.tuya.smart.camera.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UPThreadPoolManager {
    private static final UPThreadPoolManager INSTANCE = new UPThreadPoolManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static UPThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
