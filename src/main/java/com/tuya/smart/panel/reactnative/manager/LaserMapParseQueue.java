package com.tuya.smart.panel.reactnative.manager;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * Parses the laser map's props one at a time: a task runs when the one before it called {@link #dequeue()}.
 */
public class LaserMapParseQueue {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean running;

    /**
     * Tasks run in the order added; a task starts here only when none is running.
     */
    public synchronized void enqueue(String type, Runnable task) {
        tasks.add(task);
        if (!running) {
            next();
        }
    }

    /** The running task is done. */
    public synchronized void dequeue() {
        running = false;
        next();
    }

    private void next() {
        final Runnable task = tasks.poll();
        if (task != null) {
            running = true;
            // Posted to the main thread, so the task runs after this lock is released.
            handler.post(task);
        }
    }
}
