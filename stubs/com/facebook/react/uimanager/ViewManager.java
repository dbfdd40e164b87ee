// Stand-in for React Native (com.facebook.react): written from its callers in this app. Runs no JS.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Makes the native views that JS names and sets their props. The JS side's UI manager is {@link #createView} and
 * {@link #updateProperties}: a prop goes to the setter marked with ReactProp under its name.
 */
public abstract class ViewManager<T extends View, C> {

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        return createViewInstance(reactContext);
    }

    public void updateProperties(T view, Map<String, Object> props) {
        ReadableMap wrapped = com.facebook.react.bridge.JavaOnlyMap.from(props);
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && wrapped.hasKey(prop.name())) {
                Object value = props.get(prop.name());
                Class<?> type = method.getParameterTypes()[1];
                Object arg;
                if (type == ReadableMap.class) {
                    arg = wrapped.getMap(prop.name());
                } else if (type == com.facebook.react.bridge.ReadableArray.class) {
                    arg = wrapped.getArray(prop.name());
                } else if (type == float.class) {
                    arg = ((Number) value).floatValue();
                } else if (type == int.class) {
                    arg = ((Number) value).intValue();
                } else if (type == double.class) {
                    arg = ((Number) value).doubleValue();
                } else {
                    arg = value;
                }
                try {
                    method.invoke(this, view, arg);
                } catch (Exception e) {
                    throw new RuntimeException(prop.name(), e);
                }
            }
        }
    }
}
