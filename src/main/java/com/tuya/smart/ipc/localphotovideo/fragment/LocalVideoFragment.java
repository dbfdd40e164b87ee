/*
 * Lists the device's local videos in a two-column grid and passes item taps and delete requests to
 * LocalVideoPresenter. The presenter answers through the IPhotoFragmentView methods. The device id
 * is taken from the hosting LocalPhotoOrVideoActivity in onAttach, before onCreateView builds the
 * views and then the presenter. In edit mode the delete button is shown and wired to rxOnClick,
 * which calls deleteVideo.
 */
package com.tuya.smart.ipc.localphotovideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.localphotovideo.R;
import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;
import com.tuya.smart.ipc.localphotovideo.adapter.LocalVideoAdapter;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.presenter.LocalVideoPresenter;
import com.tuya.smart.ipc.localphotovideo.view.IPhotoFragmentView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.ActivityNavigator;

/**
 * 本地视频Fragment
 */
public class LocalVideoFragment extends BaseFragment implements RXClickUtils.IRxCallback, IPhotoFragmentView {
    private static final String TAG = "LocalVideoFragment";
    private RecyclerView mRvView;
    private Button mDeleteConfirm;
    private LocalVideoAdapter mAdapter;
    private String mDevId;
    private LocalVideoPresenter mPresenter;

    @Override
    public String getPageName() {
        return TAG;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_video_layout, container, false);
        initView(view);
        // Views come first so the adapter and button exist before the presenter can call back.
        // onAttach has already filled mDevId by this point.
        initPresenter();
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a LocalPhotoOrVideoActivity host works here; any other host makes this cast throw.
        mDevId = ((LocalPhotoOrVideoActivity) context).getDevId();
    }

    private void initView(View view) {
        mDeleteConfirm = (Button) view.findViewById(R.id.camera_video_delete_confirm);
        mRvView = (RecyclerView) view.findViewById(R.id.rcv_videos);
        initRecycleView();
    }

    private void initPresenter() {
        mPresenter = new LocalVideoPresenter(getContext(), this, mDevId);
    }

    private void initRecycleView() {
        mAdapter = new LocalVideoAdapter(getContext(), mOnMoreMotionClickListener);
        mRvView.setAdapter(mAdapter);
        // Two columns, scrolling vertically.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvView.setLayoutManager(linearLayoutManager);
    }

    private LocalVideoAdapter.OnItemClickListener mOnMoreMotionClickListener = new LocalVideoAdapter.OnItemClickListener() {
        @Override
        public void onClick(MediaBean bean) {
            // mPresenter is looked up when the item is tapped, after onCreateView has created it.
            mPresenter.onMediaClick(bean);
        }
    };

    @Override
    public void updateData(List<MediaBean> beanList) {
        mAdapter.updateData(beanList);
        mAdapter.notifyDataSetChanged();
        // A null or empty list hides the delete button; showing it again is left to
        // changeSelectModel.
        if (beanList == null || beanList.size() == 0) {
            mDeleteConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeSelectModel(boolean isEdit) {
        if (isEdit) {
            mDeleteConfirm.setVisibility(View.VISIBLE);
            // The fragment is registered as the click callback only while editing, and is detached
            // with null otherwise.
            RXClickUtils.clickView(mDeleteConfirm, this);
        } else {
            mDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mDeleteConfirm, null);
        }
        // The presenter learns the new mode after the button state has changed.
        mPresenter.onSelect(isEdit);
    }

    @Override
    public void updateDeleteFileCount(int size) {
        String value = getString(R.string.confirm_delete);
        // For a size of 2 the label gains " (2)"; zero or less leaves it bare.
        if (size > 0) {
            value += " (" + size + ")";
        }
        mDeleteConfirm.setText(value);
        // Redraws all items so they match the new count.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void rxOnClick(View view) {
        mPresenter.deleteVideo();
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Launches the presenter's intent with request code 0.
        ActivityNavigator.startActivityForResult(getActivity(), intent, 0, 0, false);
    }
}
