// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.common;

/** Where a React instance is in its host's life. */
public enum LifecycleState {
    PRE_LOAD,
    BEFORE_CREATE,
    BEFORE_RESUME,
    RESUMED
}
