// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

/** A JS-side module that Java calls (through ReactContext.getJSModule). */
public interface JavaScriptModule {
}
