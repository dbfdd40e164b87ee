// Stand-in for the Tuya SDK's home (TuyaHomeSdk.newHomeInstance(homeId)): written from its callers in this app;
// answers through the in-memory cloud (FamilyCloud).
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

class TuyaHome implements ITuyaHome {
    private final long homeId;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public HomeBean getHomeBean() {
        return CloudCall.bean(FamilyCloud.get().homeJson(homeId), HomeBean.class);
    }

    @Override
    public void getHomeDetail(final ITuyaHomeResultCallback callback) {
        CloudCall.send("tuya.m.location.get", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.bean(answer, HomeBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId);
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback) {
        updateHome(name, lon, lat, geoName, null, false, callback);
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           boolean overWriteRoom, final IResultCallback callback) {
        // The overWriteRoom flag is not sent, so it changes nothing in this stub, while in the SDK
        // it is part of the home update request.
        CloudCall.send("tuya.m.location.update", changed(callback), "homeId", homeId, "name", name, "lon", lon,
                "lat", lat, "geoName", geoName, "rooms", rooms == null ? null : new ArrayList<>(rooms));
    }

    @Override
    public void dismissHome(final IResultCallback callback) {
        CloudCall.send("tuya.m.location.delete", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess();
                TuyaHomeSdk.getHomeManagerInstance().notifyHomeRemoved(homeId);
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId);
    }

    @Override
    public void addRoom(String name, final ITuyaRoomResultCallback callback) {
        CloudCall.send("tuya.m.room.add", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.bean(answer, RoomBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId, "name", name);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        CloudCall.send("tuya.m.room.delete", callback, "homeId", homeId, "roomId", roomId);
    }

    @Override
    public void sortRoom(List<Long> idList, IResultCallback callback) {
        CloudCall.send("tuya.m.room.sort", callback, "homeId", homeId, "ids", new ArrayList<>(idList));
    }

    @Override
    public void queryRoomList(final ITuyaGetRoomListCallback callback) {
        CloudCall.send("tuya.m.room.list", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.list(answer, RoomBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId);
    }

    @Override
    public void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback) {
        CloudCall.send("tuya.m.location.display.order", callback, "homeId", Long.parseLong(homeId),
                "list", new ArrayList<>(list));
    }

    private CloudCall.Answer changed(final IResultCallback callback) {
        return new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess();
                TuyaHomeSdk.getHomeManagerInstance().notifyHomeInfoChanged(homeId);
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        };
    }

    @Override
    public void registerProductWarnListener(com.tuya.smart.home.sdk.api.IWarningMsgListener listener) {
        FamilyCloud.get().registerWarnListener(homeId, listener);
    }

    @Override
    public void unRegisterProductWarnListener(com.tuya.smart.home.sdk.api.IWarningMsgListener listener) {
        FamilyCloud.get().unregisterWarnListener(homeId, listener);
    }

    // ---- the rooms of given devices (a gateway's sub-device list) ----

    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<com.tuya.smart.sdk.bean.DeviceBean> devices) {
        java.util.Map<Long, RoomBean> rooms = new java.util.LinkedHashMap<>();
        for (com.tuya.smart.sdk.bean.DeviceBean device : devices) {
            RoomBean room = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(device.getDevId());
            if (room == null) {
                continue;
            }
            if (!rooms.containsKey(room.getRoomId())) {
                room.setDeviceList(new java.util.ArrayList<com.tuya.smart.sdk.bean.DeviceBean>());
                rooms.put(room.getRoomId(), room);
            }
            rooms.get(room.getRoomId()).getDeviceList().add(device);
        }
        return new java.util.ArrayList<>(rooms.values());
    }

    // ---- search area: the devices the automatic search found go into this home ----

    public void bindNewConfigDevs(final List<String> devIds, final IResultCallback callback) {
        com.tuya.smart.android.network.cloud.TuyaCloud.later(() -> {
            try {
                com.tuya.smart.android.network.cloud.PairingCloud.get().bindFound(homeId, devIds);
            } catch (com.tuya.smart.android.network.cloud.TuyaCloud.CloudException e) {
                callback.onError(e.getCode(), e.getMessage());
                return;
            }
            callback.onSuccess();
        });
    }

    // ---- panels: what the home's devices report (PanelCloud keeps the listeners) ----

    @Override
    public void registerHomeStatusListener(com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener listener) {
        com.tuya.smart.android.network.cloud.PanelCloud.get().registerHomeListener(homeId, listener);
    }

    @Override
    public void unRegisterHomeStatusListener(com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener listener) {
        com.tuya.smart.android.network.cloud.PanelCloud.get().unregisterHomeListener(homeId, listener);
    }

    // ---- panels: groups ----

    @Override
    public void queryDeviceListToAddGroup(long groupId, String productId,
                                          com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<com.tuya.smart.sdk.bean.GroupDeviceBean>> callback) {
        queryZigbeeDeviceListToAddGroup(groupId, productId, null, callback);
    }

    @Override
    public void queryZigbeeDeviceListToAddGroup(long groupId, String productId, String meshId,
                                                final com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<com.tuya.smart.sdk.bean.GroupDeviceBean>> callback) {
        CloudCall.send("tuya.m.group.device.list", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(new java.util.ArrayList<>(CloudCall.list(answer, com.tuya.smart.sdk.bean.GroupDeviceBean.class)));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId, "groupId", groupId, "productId", productId, "meshId", meshId);
    }

    @Override
    public void createGroup(String productId, String name, List<String> devIds,
                            final com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Long> callback) {
        CloudCall.send("tuya.m.group.add", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(((Number) answer).longValue());
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId, "productId", productId, "name", name, "devIds", devIds);
    }

    @Override
    public void createZigbeeGroup(String productId, String meshId, int type, String name,
                                  final com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean> callback) {
        CloudCall.send("tuya.m.group.zigbee.add", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.bean(answer, com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId, "productId", productId, "meshId", meshId, "name", name);
    }
}
