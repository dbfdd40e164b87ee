// Stand-in for the Tuya mesh SDK's mesh device control (newBlueMeshDeviceInstance / newSigMeshDeviceInstance):
// written from its callers in this app. A node's data points go to the cloud stand-in's device API, and the nodes'
// reports come back to the mesh listener as heard over the mesh.
package com.tuya.smart.android.blemesh;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the in-memory cloud, not a radio: nodes are looked up anew each call among the current
 * home's devices, writes go through FamilyCloud or a device instance, and answers mostly come
 * through TuyaCloud.later.
 */
public class TuyaBlueMeshDevice implements ITuyaBlueMeshDevice {
    private final String meshId;
    /** devId -> the listener that hears the node for the mesh listener */
    private final Map<String, IDevListener> heard = new HashMap<>();

    public TuyaBlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }

    /** The mesh's nodes in the current cloud. */
    private List<DeviceBean> nodes() {
        List<DeviceBean> nodes = new ArrayList<>();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeOfMesh())) {
            if (meshId != null && meshId.equals(device.getMeshId()) && device.getBleType() != null) {
                nodes.add(device);
            }
        }
        return nodes;
    }

    private long homeOfMesh() {
        return unnamed.FamilyHelper.getInstance().getCurrentHomeId();
    }

    private DeviceBean node(String nodeId) {
        for (DeviceBean device : nodes()) {
            if (device.getNodeId().equals(nodeId)) {
                return device;
            }
        }
        return null;
    }

    /** Whether the device is a node of this mesh. */
    private boolean isNode(String devId) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        return device != null && meshId != null && meshId.equals(device.getString("meshId"));
    }

    @Override
    public void renameMeshSubDev(final String devId, final String name, final IResultCallback callback) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                if (!isNode(devId)) {
                    callback.onError("DEVICE_NOT_EXIST", "The device is not in the mesh");
                    return;
                }
                Map<String, Object> fields = new HashMap<>();
                fields.put("name", name);
                FamilyCloud.get().updateDevice(devId, fields);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void publishDps(String nodeId, String pcc, final String dps, final IResultCallback callback) {
        final DeviceBean device = node(nodeId);
        // An unknown or offline node fails with 13002 on a later turn; an online one is sent
        // through its device instance, whose callback gives the answer.
        if (device == null || !Boolean.TRUE.equals(device.getIsOnline())) {
            TuyaCloud.later(new Runnable() {
                @Override
                public void run() {
                    callback.onError("13002", "The node does not answer");
                }
            });
            return;
        }
        TuyaHomeSdk.newDeviceInstance(device.getDevId()).publishDps(dps, callback);
    }

    @Override
    public void querySubDevStatusByLocal(String pcc, final String nodeId, IResultCallback callback) {
        final List<IMeshDevListener> targets = new ArrayList<>(listeners);
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                List<String> online = new ArrayList<>();
                List<String> offline = new ArrayList<>();
                for (DeviceBean device : nodes()) {
                    if (nodeId == null || nodeId.equals(device.getNodeId())) {
                        (Boolean.TRUE.equals(device.getIsOnline()) ? online : offline).add(device.getNodeId());
                    }
                }
                for (IMeshDevListener listener : targets) {
                    listener.onStatusChanged(online, offline, meshId);
                }
            }
        });
    }

    private final List<IMeshDevListener> listeners = new ArrayList<>();

    @Override
    public void registerMeshDevListener(final IMeshDevListener listener) {
        // Any earlier mesh listener is dropped first, so one is kept at a time; only nodes present
        // now are heard, and their online changes are not passed on.
        unRegisterMeshDevListener();
        listeners.add(listener);
        for (final DeviceBean device : nodes()) {
            IDevListener hears = new IDevListener() {
                @Override
                public void onDpUpdate(String devId, String dpStr) {
                    listener.onDpUpdate(device.getNodeId(), dpStr, true);
                }

                @Override
                public void onRemoved(String devId) {
                    listener.onRemoved(devId);
                }

                @Override
                public void onStatusChanged(String devId, boolean online) {
                }

                @Override
                public void onNetworkStatusChanged(String devId, boolean status) {
                }

                @Override
                public void onDevInfoUpdate(String devId) {
                    listener.onDevInfoUpdate(devId);
                }
            };
            heard.put(device.getDevId(), hears);
            PanelCloud.get().registerDevListener(device.getDevId(), hears);
        }
    }

    @Override
    public void unRegisterMeshDevListener() {
        for (Map.Entry<String, IDevListener> entry : heard.entrySet()) {
            PanelCloud.get().unregisterDevListener(entry.getKey(), entry.getValue());
        }
        heard.clear();
        listeners.clear();
    }

    @Override
    public void onDestroy() {
        unRegisterMeshDevListener();
    }

    /** A mesh group's nodes each take the data points; the answer is the last node's. */
    @Override
    public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
        List<String> devIds = com.tuya.smart.android.network.cloud.FamilyCloud.get().meshGroupDevIds(meshId, localId);
        // An empty group fails at once, before this method returns.
        if (devIds.isEmpty()) {
            callback.onError("13003", "The group has no node");
            return;
        }
        // With three nodes, the first two answers are dropped and only the third node's reaches
        // the caller.
        for (int i = 0; i < devIds.size(); i++) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devIds.get(i));
            publishDps(device == null ? null : device.getNodeId(), category, dps, i == devIds.size() - 1 ? callback
                    : new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
        }
    }

    @Override
    public void removeMeshSubDev(final String devId, final IResultCallback callback) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                if (!isNode(devId)) {
                    callback.onError("DEVICE_NOT_EXIST", "The device is not in the mesh");
                    return;
                }
                FamilyCloud.get().removeDevice(devId);
                callback.onSuccess();
            }
        });
    }

    /** The group goes into the current home, with the mesh and its address; its devices join it later. */
    @Override
    public void addGroup(final String name, final String pcc, final String localId,
                         final com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Long> callback) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                long groupId = FamilyCloud.get().addGroup(homeOfMesh(), name, new ArrayList<String>());
                Map<String, Object> fields = new HashMap<>();
                fields.put("meshId", meshId);
                fields.put("localId", localId);
                fields.put("type", 1);
                fields.put("category", pcc);
                FamilyCloud.get().updateGroup(groupId, fields);
                callback.onSuccess(groupId);
            }
        });
    }

    /** OTA over the mesh: 16-byte blocks with progress (type 2), then the transfer's end (1) and the node back (3). */
    @Override
    public void startSubDevOta(final String devId, String filePath, final String version,
                               final com.tuya.smart.sdk.api.IOtaListener listener) {
        // Blocks round up: a 40-byte file gives (40 + 15) / 16 = 3, with progress 33 and 66 before
        // the end check; an empty file gives 0, yet block 0 is still sent once.
        final int blocks = (int) ((new java.io.File(filePath).length() + 15) / 16);
        TuyaCloud.later(new Runnable() {
            private int sent;

            @Override
            public void run() {
                if (!com.tuya.smart.android.network.cloud.BleCloud.get().meshOtaBlock(devId, sent)) {
                    listener.onFailure(2, "13002", "The node does not answer");
                } else if (++sent < blocks) {
                    listener.onProgress(2, sent * 100 / blocks);
                    TuyaCloud.later(this);
                } else if (com.tuya.smart.android.network.cloud.BleCloud.get().meshOtaEnd(devId, version, blocks)) {
                    listener.onProgress(2, 100);
                    listener.onSuccess(1);
                    new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(3);
                        }
                    }, 3000);
                } else {
                    listener.onFailure(2, "13004", "The node refused the firmware");
                }
            }
        });
    }
}
