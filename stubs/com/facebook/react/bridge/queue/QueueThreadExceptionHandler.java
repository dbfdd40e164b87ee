// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge.queue;

/** Gets what a queue's work throws. */
public interface QueueThreadExceptionHandler {
    void handleException(Exception e);
}
