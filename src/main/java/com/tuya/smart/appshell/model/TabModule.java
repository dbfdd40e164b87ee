/*
 * The parsed tab list; each entry is one tab's TabConfig.
 */
package com.tuya.smart.appshell.model;

import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

/**
 * The content of assets/tab_config.json.
 */
public class TabModule {
    public List<TabConfig> tabList;
}
