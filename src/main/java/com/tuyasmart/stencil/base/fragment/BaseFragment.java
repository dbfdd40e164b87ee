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
        // Call this with the fragment's inflated view; until then mToolBar is null.
        mToolBar = view.findViewById(R.id.toolbar_top_view);
    }

    /** The back key on the page: true lets the page go back, false keeps it (a step still running). */
    public boolean onBackDown() {
        return true;
    }

    /** Closes the page the fragment is on. */
    public void finishActivity() {
        // A detached fragment has no activity, and then nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // ---- statistics: the page time of each fragment ----

    @Override
    public void onResume() {
        super.onResume();
        // Tracking starts after super, once the fragment is resumed.
        unnamed.FragmentStatTracker.onFragmentResume(this);
    }

    @Override
    public void onPause() {
        // Tracking stops before super, mirroring onResume.
        unnamed.FragmentStatTracker.onFragmentPause(this);
        super.onPause();
    }
}
