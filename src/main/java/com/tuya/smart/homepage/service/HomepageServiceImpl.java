/*
 * Forwards the three home events that AbsHomepageService reports (a home created, rooms changed,
 * the home's devices changed) to one HomepageServiceListener. Events that arrive while no listener
 * is set are dropped, and onDestroy clears the listener so later events go nowhere.
 */
package com.tuya.smart.homepage.service;

import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;

/**
 * The home page service: passes the news about homes to the home tab's list.
 */
public class HomepageServiceImpl extends AbsHomepageService {
    private HomepageServiceListener listener;

    public void setHomepageServiceListener(HomepageServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreateFamilySuccess() {
        if (listener != null) {
            listener.onCreateFamilySuccess();
        }
    }

    @Override
    public void onRoomRelationChanged() {
        if (listener != null) {
            listener.onRoomRelationChanged();
        }
    }

    @Override
    public void onFamilyDevsChanged() {
        if (listener != null) {
            listener.onFamilyDevsChanged();
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
