/*
 * Shell host that shows a single fragment instead of switching tabs. It creates the presenter from
 * the config and adds the config's first fragment into the fl_main container. getFragments and
 * getCurrentFragment expose only that fragment, and onItem ignores tab switches.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

/**
 * APPShell 宿主
 */

public class FragmentAppShellView extends BaseAppShellView implements IAppShellView {

    private AppShellPresenter presenter;
    private Fragment currentFragment;

    public FragmentAppShellView(FragmentActivity activity, AppShellConfig appShellConfig, int homeTabIndex) {
        super(activity, appShellConfig, homeTabIndex);
        initFragment(appShellConfig);
    }

    private void initFragment(AppShellConfig config) {
        presenter = new AppShellPresenter(this, config);
        // Requires config.fragments to be non-empty; its first entry belongs to the first
        // fragment-backed tab.
        currentFragment = presenter.getFragments().get(0);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add run even after the activity state was saved, with
        // the risk that this change is not restored.
        transaction
                .add(R.id.fl_main, currentFragment, currentFragment.toString())
                .commitAllowingStateLoss();
    }

    @Override
    public List<Fragment> getFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        // A new one-item list is built on every call.
        fragmentList.add(currentFragment);
        return fragmentList;
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onItem(int index, boolean smooth) {
    }

}
