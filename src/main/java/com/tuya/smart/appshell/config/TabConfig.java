package com.tuya.smart.appshell.config;

/**
 * One tab of assets/tab_config.json.
 */
public class TabConfig {
    public String name;
    public String tabGetter;
    public String url;
    public int index;
}
