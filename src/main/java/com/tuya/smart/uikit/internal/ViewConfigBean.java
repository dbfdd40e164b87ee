package com.tuya.smart.uikit.internal;

import java.util.Map;

/**
 * The UI kit's view suite: view name to the class that implements it.
 */
public class ViewConfigBean {
    /**
     * Keys are view names, values the class names that implement them.
     */
    public Map<String, String> configMap;
}
