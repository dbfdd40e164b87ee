package com.tuya.smart.ipc.camera.tocopanel.model;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The TOCO camera's intercom volume page: its list items and the volume (0-100).
 */
public interface ICameraTocoDeviceVolumeModel {
    boolean isConnect();

    void connect();

    List<IDisplayableItem> getListShowData();

    int getVolume();

    /**
     * volume is the slider's value, from 0 to 100.
     */
    void setVolume(int volume);

    void disconnect();

    void onDestroy();
}
