/*
 * Pages the add-device hub's fragments by hand through the FragmentManager. A page's fragment is
 * added into the pager on first use and is afterwards only shown or hidden, so it keeps its view
 * and state while off screen. Titles use the same positions as fragments, and the page count comes
 * from the fragments array alone.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The add-device hub's pages: one fragment per tab title; a page's fragment is added once and shown again later.
 */
public class ConfigSectionPagerAdapter extends PagerAdapter {
    private final FragmentManager manager;
    private final String[] titles;
    private final Fragment[] fragments;

    public ConfigSectionPagerAdapter(FragmentManager manager, String[] titles, Fragment[] fragments) {
        this.manager = manager;
        this.titles = titles;
        this.fragments = fragments;
    }

    public Fragment getFragment(int position) {
        // Positions out of range give null here instead of throwing, unlike the other lookups in
        // this class.
        return position >= 0 && position < fragments.length ? fragments[position] : null;
    }

    public Fragment[] getFragments() {
        return fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments[position];
        if (fragment.isAdded()) {
            // commitNow runs the transaction at once, so the fragment's view already exists when
            // the pager matches it in isViewFromObject.
            manager.beginTransaction().show(fragment).commitNow();
        } else {
            manager.beginTransaction().add(container.getId(), fragment).commitNow();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Hiding instead of removing keeps the fragment added, so the next instantiateItem only
        // shows it again.
        manager.beginTransaction().hide((Fragment) object).commitNow();
    }
}
