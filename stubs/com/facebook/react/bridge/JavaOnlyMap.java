// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

import java.util.HashMap;

/** The one map kind of this stand-in: what Java writes, JS reads and the other way round. */
public class JavaOnlyMap implements WritableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public static JavaOnlyMap from(java.util.Map<String, ?> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        for (java.util.Map.Entry<String, ?> entry : map.entrySet()) {
            result.values.put(entry.getKey(), Arguments.wrap(entry.getValue()));
        }
        return result;
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        Object value = values.get(name);
        // Non-string values come back as their text in this stub, while React Native's JavaOnlyMap
        // casts to String and throws ClassCastException for them.
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    @Override
    public Dynamic getDynamic(final String name) {
        return new Dynamic() {
            @Override
            public boolean isNull() {
                return values.get(name) == null;
            }
        };
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new HashMap<>();
        for (java.util.Map.Entry<String, Object> entry : values.entrySet()) {
            result.put(entry.getKey(), Arguments.unwrap(entry.getValue()));
        }
        return result;
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putArray(String key, WritableArray value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return toHashMap().toString();
    }
}
