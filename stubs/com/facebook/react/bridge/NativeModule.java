// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

/** A Java module that the JS side calls by its name. */
public interface NativeModule {
    String getName();
}
