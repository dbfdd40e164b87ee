// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

/** A JS callback handed to a module method. */
public interface Callback {
    void invoke(Object... args);
}
