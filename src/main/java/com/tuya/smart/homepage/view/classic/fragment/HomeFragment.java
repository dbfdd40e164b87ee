package com.tuya.smart.homepage.view.classic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.homepage.view.classic.R;

import unnamed.DashBoardPresenter;
import unnamed.NoticePresenter;
import unnamed.ServiceLocator;

/**
 * The home tab: the current home's dashboard card, its rooms and devices, and the notice popup.
 */
public class HomeFragment extends Fragment {

    private NoticePresenter noticePresenter;

    private DashBoardPresenter dashBoard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.homepage_fragment_home, container, false);
        ViewGroup content = root.findViewById(R.id.home_content);
        dashBoard = new DashBoardPresenter(getActivity());
        content.addView(dashBoard.createView(inflater, content, false));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        if (familyService != null && familyService.getCurrentHomeId() != 0) {
            dashBoard.requestData(familyService.getCurrentHomeId(), 0, null);
        }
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
        dashBoard.destroy();
        super.onDestroy();
    }
}
