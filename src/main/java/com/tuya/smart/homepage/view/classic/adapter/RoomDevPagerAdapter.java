/*
 * Builds the room pages for one home. filter picks which rows each page shows, and
 * generateListAdapter gives each page a list or grid adapter carrying the shared
 * HomePagePresenter. The presenter must be set before pages are generated, or their adapters
 * receive null.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevStyle;
import unnamed.HomePagePresenter;

/**
 * The home's room pages: "all devices" (id -1) and one page per room with the devices and groups in it.
 */
public class RoomDevPagerAdapter extends BaseRoomDevAdapter<HomeItemUIBean> {
    private HomePagePresenter presenter;

    public RoomDevPagerAdapter(Activity context) {
        super(context);
    }

    @Override
    public void setPresenter(HomePagePresenter homePagePresenter) {
        presenter = homePagePresenter;
    }

    @Override
    public List<HomeItemUIBean> filter(List<HomeItemUIBean> uiBeanList, long id) {
        // The "all devices" page gets every row, in a new list so it doesn't share the caller's
        // list.
        if (id == -1) {
            return new ArrayList<>(uiBeanList);
        }
        List<HomeItemUIBean> inRoom = new ArrayList<>();
        for (HomeItemUIBean bean : uiBeanList) {
            // The long id is autoboxed to Long, so the match is by value. A row whose room list
            // holds 12 and 15 shows on pages 12 and 15 as well as on -1.
            if (bean.getRoomBelongList().contains(id)) {
                inRoom.add(bean);
            }
        }
        return inRoom;
    }

    @Override
    public RecyclerView.Adapter generateListAdapter(int size, long id) {
        // Only DevStyle.TYPE_MULTI gives the grid adapter; any other style gives the list adapter.
        BaseDevListAdapter adapter = mType == DevStyle.TYPE_MULTI
                ? new DeviceListMultiStyleAdapter(mContext) : new DeviceListFewStyleAdapter(mContext);
        // Each page's adapter gets the presenter held at the time the page is made.
        adapter.setPresenter(presenter);
        return adapter;
    }
}
