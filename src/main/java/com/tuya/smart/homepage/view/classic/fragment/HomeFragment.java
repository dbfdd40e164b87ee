package com.tuya.smart.homepage.view.classic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.homepage.view.classic.R;

import unnamed.NoticePresenter;

/**
 * The home tab: the current home's rooms and devices, and the notice popup.
 */
public class HomeFragment extends Fragment {

    private NoticePresenter noticePresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homepage_fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noticePresenter = new NoticePresenter(getActivity());
        noticePresenter.requestNotice();
    }

    @Override
    public void onDestroy() {
        if (noticePresenter != null) {
            noticePresenter.release();
        }
        super.onDestroy();
    }
}
