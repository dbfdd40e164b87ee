/*
 * Turns tab configs, either read from an asset file through the loader or passed in, into tab
 * items and then into the parallel lists the shell uses. For each config, the tabGetter class name
 * is loaded and instantiated to get a tab view and a fragment, and the view is tagged with its
 * config so a click can find that config again. initTabs then filters the items. With exactly one
 * item, only its fragment is kept. Otherwise, items with a view and either a URL or a fragment are
 * kept. fragments, tabWidgets and tabGetters grow together, so one index addresses all three, and
 * each kept config's index is set to that position.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.TabConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * APP shell config
 */
public class AppShellConfig {

    /**
     * 配置解析后的结果
     */
    public List<TabItem> tabItems;

    /**
     * TAB 视图及对应的 Fragment
     */
    public List<View> tabViews = new ArrayList<>();
    /**
     * Holds only the fragments of kept tabs that have one, so it can be shorter than tabViews when
     * a tab only opens a URL.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * 带 Fragment 的 TAB 导航控件
     */
    public List<View> tabWidgets = new ArrayList<>();
    /**
     * Parallel to fragments and tabWidgets: position i in all three lists belongs to the same tab.
     */
    public List<ITabGetter> tabGetters = new ArrayList<>();

    /**
     * 配置信息
     */
    public List<TabConfig> tabConfigs;

    /**
     * The loader returns an empty list when the asset cannot be read, which leaves tabItems and
     * every list here empty.
     */
    public AppShellConfig(Context context, String config) {
        // load from assets
        this.tabConfigs = AppShellConfigLoader.loadTabConfigs(context, config);
        // init tabs
        initTabs(context);
    }

    public AppShellConfig(Context context, List<TabConfig> tabConfigs) {
        this.tabConfigs = tabConfigs;
        // init tabs
        initTabs(context);
    }

    private void initTabs(Context context) {
        tabItems = createTabItems(context, tabConfigs);
        // check single
        if (tabItems.size() == 1) {
            AppLogger.warn("AppShellConfig", "single tab");
            if (tabItems.get(0).fragment == null) {
                AppLogger.error("AppShellConfig", "no tab for single config");
                throw new RuntimeException("invalid tab config");
            }
            fragments.add(tabItems.get(0).fragment);
        } else {
            // add the valid
            int fragIndex = 0;
            for (TabItem item : tabItems) {
                // add view, fragment and widgets
                if (item.view == null) {
                    AppLogger.warn("AppShellConfig", "no valid BaseTabView: " + item.config.tabGetter);
                } else if (TextUtils.isEmpty(item.config.url) && item.fragment == null) {
                    AppLogger.warn("AppShellConfig", "no valid url or fragment");
                } else {
                    // URL-only tabs still get a nav view but no fragment, widget or getter entry,
                    // so they do not shift fragment positions.
                    tabViews.add(item.view);
                    if (item.fragment != null) {
                        fragments.add(item.fragment);
                        tabWidgets.add(item.view);
                        tabGetters.add(item.tabGetter);
                        // sync fragment index with fragments
                        item.config.index = fragIndex;
                        fragIndex += 1;
                    }
                }
            }
        }
    }

    /**
     * Skips, with a log, every config whose tabGetter name is empty or whose getter class fails to
     * load, instantiate or build its parts. A null view is only logged and the item is still kept,
     * to be filtered later in initTabs.
     */
    private List<TabItem> createTabItems(Context context, List<TabConfig> tabConfigs) {
        List<TabItem> list = new ArrayList<>();
        for (TabConfig config : tabConfigs) {
            TabItem tabItem = new TabItem();
            tabItem.config = config;
            if (!TextUtils.isEmpty(config.tabGetter)) {
                try {
                    // The class comes from ClassLoaderHolder's loader, and newInstance needs an
                    // accessible no-argument constructor.
                    Class<?> clazz = ClassLoaderHolder.getClassLoader().loadClass(config.tabGetter);
                    tabItem.tabGetter = ((Class<? extends ITabGetter>) clazz).newInstance();
                    tabItem.view = tabItem.tabGetter.getTabView(context);
                    if (tabItem.view != null) {
                        // The config is stored under this layout id used as a tag key;
                        // AppShellPresenter.onTabClick reads it back with the same key.
                        tabItem.view.setTag(R.layout.appshell_activity_multi_page, config);
                    } else {
                        AppLogger.info("AppShellConfig", "parser tabGetter tabview is null: " + config.tabGetter);
                    }
                    tabItem.fragment = tabItem.tabGetter.getFragment();
                    list.add(tabItem);
                    AppLogger.info("AppShellConfig", "parser tabGetter finish: " + config.tabGetter);
                } catch (Exception e) {
                    AppLogger.errorThrowable("AppShellConfig", "parser tab config failed : " + config.tabGetter, e);
                }
            } else {
                AppLogger.error("AppShellConfig", "tabGetter is null: " + config.name);
            }
        }
        return list;
    }

}
