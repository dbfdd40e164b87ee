/*
 * Hosts the tab shell: a nav bar and one Fragment per tab. The presenter supplies the tab views,
 * widgets and fragments and handles clicks. The constructor's order matters: the presenter must
 * exist before the nav bar and fragments are built from it, and every fragment is added hidden
 * before the home tab is selected. onItem switches tabs by hiding the current fragment, showing
 * the chosen one, and updating both the nav bar and the presenter.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.List;

/**
 * APPShell 多 TAB 宿主: 底部导航栏, 每个 TAB 一个 Fragment, 切换时显示选中的, 隐藏其余的.
 */
public class TabAppShellView extends BaseAppShellView implements IAppShellView {

    private AppShellPresenter presenter;
    private INavBar navBar;
    private Fragment currentFragment;

    public TabAppShellView(FragmentActivity activity, AppShellConfig appShellConfig, int homeTabIndex) {
        super(activity, appShellConfig, homeTabIndex);
        // Created before initNavBar and initFragments, because both read tabs and fragments from
        // it.
        presenter = new AppShellPresenter(this, appShellConfig);
        initNavBar();
        initFragments();
        presenter.selectTab(homeTabIndex, false);
    }

    private void initNavBar() {
        navBar = TabConfig2.getInstance().getNavBar();
        // The nav bar builds its view inside the activity's fl_nav_bar container.
        navBar.createView(activity, (ViewGroup) activity.findViewById(R.id.fl_nav_bar));
        navBar.setTabViews(presenter.getTabViews(), presenter.getTabWidgets());
        navBar.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onTabClick(activity, v, false);
            }
        });
    }

    private void initFragments() {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : presenter.getFragments()) {
            // Every fragment is added to fl_main up front and hidden, tagged by its toString.
            // Switching tabs then only toggles visibility, and each fragment keeps its state.
            transaction.add(R.id.fl_main, fragment, fragment.toString()).hide(fragment);
        }
        // commitAllowingStateLoss lets the commit proceed even after the activity has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public List<Fragment> getFragments() {
        return presenter.getFragments();
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onItem(int index, boolean smooth) {
        Fragment fragment = presenter.getFragments().get(index);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // currentFragment is null on the first selection, and selecting the same tab again skips
        // the hide.
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        transaction.show(fragment).commitAllowingStateLoss();
        // Recorded right after the commit call, so getCurrentFragment and the next switch see the
        // new tab.
        currentFragment = fragment;
        navBar.setSelectedTab(index, smooth);
        presenter.onTabChanged(index);
    }

}
