// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

/** A value of a map whose type is not known yet. */
public interface Dynamic {
    boolean isNull();
}
