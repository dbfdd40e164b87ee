/*
 * Sits between the shell view and the parsed config. It hands out the config's fragment, tab view
 * and widget lists, turns tab clicks into either a tab switch or a URL navigation, and tells tab
 * getters when the current tab changes. selectTab only asks the view to show a tab. selectedIndex
 * is set by the first selectTab call and afterwards only by onTabChanged.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.Iterator;
import java.util.List;

/**
 * APP shell's presenter
 * 为 View 提供 TABs 内容
 */

public class AppShellPresenter {

    // 当前的 TAB 索引, 记录点击的索引
    private int selectedIndex = -1;

    private final IAppShellView appShellView;

    private AppShellConfig appConfig;

    public AppShellPresenter(IAppShellView homeShellView, AppShellConfig appConfig) {
        this.appShellView = homeShellView;
        this.appConfig = appConfig;
    }

    /**
     * 切换到指定 TAB
     */
    public void selectTab(int index, boolean smooth) {
        // Indexes outside the widget list fall back to 0; for example, index 4 with 3 widgets
        // selects tab 0.
        if (index < 0 || index >= appConfig.tabWidgets.size()) {
            index = 0;
        }
        // Only the first call records the index; later changes are recorded in onTabChanged, so it
        // can tell the previous tab from the new one.
        if (selectedIndex < 0) {
            selectedIndex = index;
        }
        // 通知 View 切换到该 TAB
        appShellView.onItem(index, smooth);
    }

    // 为 Shell 提供组件和数据
    public List<Fragment> getFragments() {
        return appConfig.fragments;
    }

    public List<View> getTabViews() {
        return appConfig.tabViews;
    }

    public List<View> getTabWidgets() {
        return appConfig.tabWidgets;
    }

    /**
     * Tab 切换
     */
    public void onTabChanged(int index) {
        if (selectedIndex == index) {
            return;
        }
        // 通知上一个子 TAB
        if (appConfig.tabGetters.get(selectedIndex) instanceof ITabChangeListener) {
            ((ITabChangeListener) (appConfig.tabGetters.get(selectedIndex))).onTabUnselected();
        }
        // 通知新的子 TAB
        if (appConfig.tabGetters.get(index) instanceof ITabChangeListener) {
            ((ITabChangeListener) (appConfig.tabGetters.get(index))).onTabSelected();
        }
        selectedIndex = index;
    }

    public void onTabClick(Activity activity, View widget, boolean smooth) {
        // 先交给 BaseTabWidget 判断是否拦截点击
        TabConfig dest = null;
        boolean intercepted = false;
        // The widget is matched by identity against each item's view; only the first match is
        // checked, and only BaseTabWidget getters can intercept.
        for (TabItem item : appConfig.tabItems) {
            if (item.view == widget && item.tabGetter instanceof BaseTabWidget) {
                // 拦截点击
                intercepted = ((BaseTabWidget) item.tabGetter).interceptTabClick(widget);
                break;
            }
        }
        // 业务拦截点击
        if (intercepted) {
            AppLogger.info("AppShellPresenter", "onTabClick intercept");
            return;
        }
        // 点击处理
        Object tab = widget.getTag(R.layout.appshell_activity_multi_page);
        if (tab instanceof TabConfig) {
            dest = (TabConfig) tab;
        }
        // 切换 TAB
        if (dest != null) {
            // An empty URL marks a fragment tab, so dest.index is the fragment position assigned
            // in AppShellConfig; a URL tab opens its route instead and leaves the selection
            // unchanged.
            if (TextUtils.isEmpty(dest.url)) {
                // 未设置 URL 直接切换
                selectTab(dest.index, smooth);
            } else {
                // 按照配置的URL 跳转
                UrlRouter.open(activity, dest.url);
            }
        } else {
            AppLogger.error("AppShellPresenter", "tab click, unknown error");
        }
    }

}
