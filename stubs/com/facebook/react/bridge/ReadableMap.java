// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

import java.util.HashMap;

/** A map handed over from JS. */
public interface ReadableMap {
    boolean hasKey(String name);


    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);


    Dynamic getDynamic(String name);

    HashMap<String, Object> toHashMap();
}
