package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.config.TabConfig;

/**
 * 配置的 TAB 项(逻辑)
 */
public class TabItem {

    /**
     * 配置信息
     */
    public TabConfig config;

    // 单个 TAB
    public View view;
    /**
     * view and fragment both come from tabGetter and either may be null. AppShellConfig drops
     * items that lack what they need.
     */
    public Fragment fragment;

    // 创建 TAB 视图和 Fragment 的 ITabGetter
    public ITabGetter tabGetter;

}
