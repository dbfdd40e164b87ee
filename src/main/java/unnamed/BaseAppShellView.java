/*
 * Holds what every tab host of the home shell shares: the hosting activity, the shell
 * configuration and the home tab's index, all fixed at construction.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the home shell's tab hosts.
 */
public abstract class BaseAppShellView {
    protected final FragmentActivity activity;
    protected final AppShellConfig appShellConfig;
    protected final int homeTabIndex;

    public BaseAppShellView(FragmentActivity activity, AppShellConfig appShellConfig, int homeTabIndex) {
        this.activity = activity;
        this.appShellConfig = appShellConfig;
        this.homeTabIndex = homeTabIndex;
    }
}
