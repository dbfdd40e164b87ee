package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.List;

/**
 * Picks the rooms and items one list view shows.
 */
public interface IRoomFilter {
    /**
     * Returns the rooms to show, out of those given.
     */
    List<RoomUIBean> filterRooms(List<RoomUIBean> rooms);

    List<HomeItemUIBean> filterItems(List<HomeItemUIBean> items);
}
