// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

/** Makes the maps and arrays handed to JS. */
public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    @SuppressWarnings("unchecked")
    static Object wrap(Object value) {
        if (value instanceof Map) {
            return JavaOnlyMap.from((Map<String, ?>) value);
        }
        if (value instanceof List) {
            return JavaOnlyArray.from((List<?>) value);
        }
        return value;
    }

    static Object unwrap(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof JavaOnlyArray) {
            return ((JavaOnlyArray) value).toList();
        }
        return value;
    }
}
