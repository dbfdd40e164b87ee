package com.tuyasmart.stencil.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuyasmart.stencil.R;

/**
 * The app's Fragments, with the toolbar R.id.toolbar_top_view of their view.
 */
public abstract class BaseFragment extends Fragment {
    protected Toolbar mToolBar;

    /**
     * The page's name for statistics.
     */
    public abstract String getPageName();

    protected void initToolbar(View view) {
        mToolBar = view.findViewById(R.id.toolbar_top_view);
    }
}
