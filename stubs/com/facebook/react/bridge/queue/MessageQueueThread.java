// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge.queue;

/** A thread with a queue of work. */
public interface MessageQueueThread {
    void runOnQueue(Runnable runnable);
}
