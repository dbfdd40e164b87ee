// Stand-in for the Tuya SDK's home manager (TuyaHomeSdk.getHomeManagerInstance()): written from its callers in this
// app; answers through the in-memory cloud (FamilyCloud).
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaHomeManager {
    private final List<ITuyaHomeChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final java.util.Set<Long> invitesTold = new java.util.HashSet<>();

    /** The homes of the logged-in user: joined ones (status 2), invitations (1) and refused ones (3). */
    public void queryHomeList(final ITuyaGetHomeListCallback callback) {
        CloudCall.send("tuya.m.location.list", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                List<HomeBean> homes = CloudCall.list(answer, HomeBean.class);
                callback.onSuccess(homes);
                for (HomeBean home : homes) {
                    // an invitation (status 1) is told to the listeners once
                    if (home.getHomeStatus() == 1 && invitesTold.add(home.getHomeId())) {
                        for (ITuyaHomeChangeListener listener : listeners) {
                            listener.onHomeInvite(home.getHomeId(), home.getName());
                        }
                    }
                }
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /** Creates a home owned by the logged-in user, with a location (geoName may be empty) and rooms by name. */
    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           final ITuyaHomeResultCallback callback) {
        CloudCall.send("tuya.m.location.add", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                HomeBean home = CloudCall.bean(answer, HomeBean.class);
                callback.onSuccess(home);
                for (ITuyaHomeChangeListener listener : listeners) {
                    listener.onHomeAdded(home.getHomeId());
                }
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "name", name, "lon", lon, "lat", lat, "geoName", geoName,
                "rooms", rooms == null ? new ArrayList<String>() : new ArrayList<>(rooms));
    }

    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners that a home changed (renamed, moved, rooms) or went away for this user. */
    void notifyHomeInfoChanged(long homeId) {
        for (ITuyaHomeChangeListener listener : listeners) {
            listener.onHomeInfoChanged(homeId);
        }
    }

    void notifyHomeRemoved(long homeId) {
        for (ITuyaHomeChangeListener listener : listeners) {
            listener.onHomeRemoved(homeId);
        }
    }

    // ---- members area ----

    /** Saves the logged-in user's order of its homes. */
    public void sortHome(List<Long> homeIds, com.tuya.smart.sdk.api.IResultCallback callback) {
        CloudCall.send("tuya.m.location.sort", callback, "homeIds", new ArrayList<>(homeIds));
    }
}
