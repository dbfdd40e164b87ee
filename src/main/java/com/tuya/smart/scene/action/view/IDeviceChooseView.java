package com.tuya.smart.scene.action.view;

import com.tuya.smart.scene.base.bean.SceneDeviceBean;

import java.util.List;

/**
 * The page that chooses a device or group by room.
 */
public interface IDeviceChooseView {
    /**
     * rooms is a raw list. Each device lists its own room ids in roomBelongList.
     */
    void updateData(List rooms, List<SceneDeviceBean> devices);

    void getDataFail(String error);
}
