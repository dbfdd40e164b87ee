// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react;

/** An application that holds the app's React host. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
