// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

/** Gets the exceptions that native module calls throw. */
public interface NativeModuleCallExceptionHandler {
    void handleException(Exception e);
}
