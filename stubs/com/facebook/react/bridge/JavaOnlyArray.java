// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

/** The one array kind of this stand-in. */
public class JavaOnlyArray implements WritableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    public static JavaOnlyArray from(java.util.List<?> list) {
        JavaOnlyArray result = new JavaOnlyArray();
        for (Object value : list) {
            result.values.add(Arguments.wrap(value));
        }
        return result;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public void pushNull() {
        values.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        values.add(value);
    }

    @Override
    public void pushDouble(double value) {
        values.add(value);
    }

    @Override
    public void pushInt(int value) {
        values.add(value);
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushArray(WritableArray array) {
        values.add(array);
    }

    @Override
    public void pushMap(WritableMap map) {
        values.add(map);
    }

    ArrayList<Object> toList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : values) {
            result.add(Arguments.unwrap(value));
        }
        return result;
    }

    @Override
    public String toString() {
        return toList().toString();
    }
}
