/*
 * Hosts the album's two pages in one container and swaps them with the tab buttons. The snapshot
 * page is shown first. mShown tracks the visible page, so the Select button flips mSelecting and
 * tells only that page. Switching tabs always leaves select mode first. A page calls setSelecting
 * to bring the button's label back in line, for example after deleting.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.fragment.LocalPhotoFragment;
import com.tuya.smart.ipc.localphotovideo.fragment.LocalVideoFragment;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The camera's local album: its snapshots and its videos, each on a tab; Select chooses captures to delete.
 */
public class LocalPhotoOrVideoActivity extends BaseActivity {
    private String mDevId;
    private LocalPhotoFragment mPhotoFragment;
    private LocalVideoFragment mVideoFragment;
    private IPhotoFragmentView mShown;
    private boolean mSelecting;
    private TextView mSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id is read before super.onCreate, so getDevId already answers for any call made
        // while the base onCreate runs.
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_local_photo_or_video);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.camlive_album_title));
        mPhotoFragment = new LocalPhotoFragment();
        mVideoFragment = new LocalVideoFragment();
        mSelect = findViewById(R.id.tv_local_select);
        findViewById(R.id.tv_local_tab_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mPhotoFragment, mPhotoFragment);
            }
        });
        findViewById(R.id.tv_local_tab_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(mVideoFragment, mVideoFragment);
            }
        });
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelecting(!mSelecting);
                // Only the page shown now gets the new mode. The hidden page is reset when show()
                // switches to it.
                mShown.changeSelectModel(mSelecting);
            }
        });
        show(mPhotoFragment, mPhotoFragment);
    }

    private void show(android.support.v4.app.Fragment fragment, IPhotoFragmentView page) {
        // Select mode is cleared before the swap, so the new page starts with the button reading
        // "select".
        setSelecting(false);
        mShown = page;
        // commitNow replaces the fragment synchronously, so it is attached by the time show()
        // returns. The tab highlights then follow which fragment instance was passed.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_local_content, fragment).commitNow();
        findViewById(R.id.tv_local_tab_photo).setSelected(fragment == mPhotoFragment);
        findViewById(R.id.tv_local_tab_video).setSelected(fragment == mVideoFragment);
    }

    /** The page left select mode (after deleting). */
    public void setSelecting(boolean selecting) {
        mSelecting = selecting;
        // mSelect is null until onCreate has found it. A call before then records only the flag.
        if (mSelect != null) {
            mSelect.setText(selecting ? R.string.cancel : R.string.camlive_album_select);
        }
    }

    public String getDevId() {
        return mDevId;
    }

    @Override
    public String getPageName() {
        return "LocalPhotoOrVideoActivity";
    }
}
