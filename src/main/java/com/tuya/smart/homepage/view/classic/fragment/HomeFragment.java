/*
 * Builds the home tab in onCreateView: the dashboard view (hidden) and the room pager go into the
 * content container, and one HomePagePresenter is shared with the pager view and the room adapter.
 * onActivityCreated starts the first device load and the notice request; onResume rechecks the
 * network. From then on the presenter drives the screen through the IHomeListView methods.
 * updateData feeds rows and rooms into roomAdapter and rebuilds the pager only when the rooms
 * changed. onDestroy releases each helper it created.
 */
package com.tuya.smart.homepage.view.classic.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.adapter.RoomDevPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DashBoardPresenter;
import unnamed.DevStyle;
import unnamed.DpControlViewImpl;
import unnamed.FamilyPagerView;
import unnamed.HomePagePresenter;
import unnamed.LoadingDialogs;
import unnamed.NoticePresenter;
import unnamed.ServiceLocator;
import unnamed.ToastUtils;

/**
 * The home tab: the toolbar with the current home (its name opens the list of homes to switch to) and add device,
 * the dashboard card, the room pages of devices and groups (pull down to refresh; the room tab's set button opens the
 * function popup: list/grid style, device order, room management), and the notice popup. Its Shares received opens
 * the shares other users made with this one (route "friend").
 */
public class HomeFragment extends Fragment implements IHomeListView, IPullView {

    private HomePagePresenter presenter;

    private NoticePresenter noticePresenter;

    private DashBoardPresenter dashBoard;

    private View dashBoardView;

    private FamilyPagerView pagerView;

    private RoomDevPagerAdapter roomAdapter;

    private SwipeRefreshLayout refreshLayout;

    private TextView homeName;

    private TextView netTip;

    /**
     * Set by updateToolbar. While false, tapping the home name does nothing.
     */
    private boolean showHomeList;
    /** The quick control of the rows' switches and functions (the dp dialog). */
    private DpControlViewImpl dpControlView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.homepage_fragment_home, container, false);
        ViewGroup content = root.findViewById(R.id.home_content);
        dashBoard = new DashBoardPresenter(getActivity());
        dashBoardView = dashBoard.createView(inflater, content, false);
        // Hidden until the presenter calls updateDashboard(true).
        dashBoardView.setVisibility(View.GONE);
        content.addView(dashBoardView);
        // The pager view takes the fragment and is released with releaseActivity in onDestroy.
        pagerView = new FamilyPagerView(getActivity(), this);
        content.addView(pagerView.getView());
        roomAdapter = new RoomDevPagerAdapter(getActivity());
        // The fragment is passed both as the list view and as the pull view, so the presenter can
        // read isPullDown.
        presenter = new HomePagePresenter(this, this);
        // The presenter must exist before it is handed to the pager view and the room adapter; the
        // pages' list adapters take it from roomAdapter.
        pagerView.setPresenter(presenter);
        roomAdapter.setPresenter(presenter);
        dpControlView = new DpControlViewImpl(getActivity());
        // Started here and stopped in onDestroy, before that view's own onDestroy.
        dpControlView.start();

        homeName = root.findViewById(R.id.tv_home_name);
        homeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showHomeList) {
                    showHomeList();
                }
            }
        });
        root.findViewById(R.id.btn_home_shares).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openFriendShare();
            }
        });
        root.findViewById(R.id.btn_home_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddDevice();
            }
        });
        root.findViewById(R.id.iv_home_speech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSpeech();
            }
        });
        netTip = root.findViewById(R.id.tv_home_net_tip);
        refreshLayout = root.findViewById(R.id.srl_home);
        // isPullDown reports this spinner's state while the refresh runs.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshDevices();
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first device list load, made once the activity exists.
        presenter.refreshDeviceList();
        noticePresenter = new NoticePresenter(getActivity());
        noticePresenter.requestNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The network is checked again each time the tab comes back to the front.
        presenter.refreshNetwork();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // The notice presenter is made only in onActivityCreated, so it can still be null if the
        // fragment is destroyed before that.
        if (noticePresenter != null) {
            noticePresenter.release();
        }
        dashBoard.destroy();
        presenter.onDestroy();
        dpControlView.stop();
        dpControlView.onDestroy();
        roomAdapter.onDestroy();
        pagerView.releaseActivity();
        super.onDestroy();
    }

    /** The joined homes; the chosen one becomes the current home. */
    private void showHomeList() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                // The answer can come after the fragment is detached. Then there is no activity to
                // build a dialog on, and the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                final List<HomeBean> joined = new ArrayList<>();
                for (HomeBean bean : homeBeans) {
                    // Only homes whose status equals 2 are offered.
                    if (bean.getHomeStatus() == 2) {
                        joined.add(bean);
                    }
                }
                // names runs parallel to joined, so the tapped index picks the same home. For
                // homes A (status 2), B (another status) and C (status 2), joined is [A, C], names
                // is ["A", "C"], and tapping the second entry picks C.
                String[] names = new String[joined.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = joined.get(i).getName();
                }
                new AlertDialog.Builder(getActivity())
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The family service makes the tapped home the current one, with
                                // both its id and its name.
                                familyService().shiftCurrentFamily(joined.get(which).getHomeId(), joined.get(which).getName());
                            }
                        })
                        .show();
            }

            @Override
            public void onError(String errorCode, String error) {
                // The SDK's error message is shown as a toast.
                ToastUtils.showToast(getActivity(), error);
            }
        });
    }

    private static AbsFamilyService familyService() {
        // Looked up anew on each call. updateDashboard allows for a null result.
        return (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
    }

    @Override
    public boolean isPullDown() {
        // True while the swipe spinner shows, whether a pull or loadStart turned it on.
        return refreshLayout.isRefreshing();
    }

    @Override
    public boolean isForeground() {
        // Counts the tab as in front whenever the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public void loadStart() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNetWorkTipView(int resId) {
        netTip.setText(resId);
        netTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetWorkTipView() {
        netTip.setVisibility(View.GONE);
    }

    @Override
    public void updateFamilyName(String familyName) {
        homeName.setText(familyName);
    }

    @Override
    public void showUpdateBt(boolean show) {
        // netTip is shared with showNetWorkTipView, which leaves any click listener set here in
        // place. Only showUpdateBt(false) removes it.
        if (show) {
            netTip.setText(R.string.load_error);
            netTip.setVisibility(View.VISIBLE);
            netTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error tip reloads the whole device list.
                    presenter.refreshDeviceList();
                }
            });
        } else {
            netTip.setOnClickListener(null);
            netTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateToolbar(boolean showHomeList) {
        this.showHomeList = showHomeList;
    }

    @Override
    public void updateDashboard(boolean show) {
        dashBoardView.setVisibility(show ? View.VISIBLE : View.GONE);
        // With no family service the home id is 0, so no data is requested.
        long homeId = familyService() != null ? familyService().getCurrentHomeId() : 0;
        // Data is requested only for a shown dashboard and a non-zero current home.
        if (show && homeId != 0) {
            dashBoard.requestData(homeId, 0, null);
        }
    }

    @Override
    public void updateHeadPic() {
    }

    @Override
    public void onFamilyUpdated() {
        // Any change to the home reloads the device list.
        presenter.refreshDeviceList();
    }

    @Override
    public void updateData(DevStyle devStyle, List<RoomUIBean> rooms, List<HomeItemUIBean> items) {
        // The rows and the style go in first, so whichever refresh follows works on the new rows.
        // updateRoomUIData returning true sets the adapter on the pager again to rebuild the
        // pages; otherwise the existing pages are only told their content changed.
        roomAdapter.updateHomeUIBeanData(items, devStyle);
        if (roomAdapter.updateRoomUIData(rooms)) {
            pagerView.setAdapter(roomAdapter);
        } else {
            roomAdapter.notifyContentDataChanged();
        }
    }

    @Override
    public void updateNoneDataByError() {
        // A failed load with nothing to show brings up the error tip, and tapping it reloads.
        showUpdateBt(true);
    }

    @Override
    public void clearUICache() {
        roomAdapter.clear();
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(getActivity(), resId);
    }

    @Override
    public void showLoading() {
        LoadingDialogs.showFullPageLoading(getActivity());
    }

    @Override
    public void showLoading(int resId) {
        LoadingDialogs.showFullPageLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogs.dismissFullPageLoading();
    }
}
