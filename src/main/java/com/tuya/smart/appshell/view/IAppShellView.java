/*
 * Shell contract: move to the tab at an index and read its fragments.
 */
package com.tuya.smart.appshell.view;

import android.support.v4.app.Fragment;

import java.util.List;

public interface IAppShellView {
    void onItem(int index, boolean smooth);

    List<Fragment> getFragments();

    Fragment getCurrentFragment();
}
