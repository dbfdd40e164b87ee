// Stand-in for the Tuya SDK's TuyaHomeSdk entry point: written from its callers in this app; backed by the in-memory cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.push.TuyaPushManager;
import com.tuya.smart.android.user.TuyaUserManager;
import com.tuya.smart.sdk.TuyaSdk;

public class TuyaHomeSdk {
    private static final TuyaUserManager USER = new TuyaUserManager();

    /**
     * Unlike the Tuya SDK, whose init(Application) reads the app key and secret from the
     * manifest's meta-data, this stub takes and checks neither. It only keeps the application and
     * its package name as the app id.
     */
    public static void init(Application application) {
        TuyaSmartNetWork.mAppContext = application;
        TuyaSmartNetWork.mAppId = application.getPackageName();
        // the managers' listeners belong to the application that registered them
        homeManager = new TuyaHomeManager();
        dataManager = new TuyaHomeDataManager();
        sceneManager = new TuyaSceneManager();
        // the phone's network going away or coming back, on the event bus
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                TuyaSdk.getEventBus().post(new NetWorkStatusEventModel(NetworkUtil.isNetworkAvailable(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static TuyaUserManager getUserInstance() {
        return USER;
    }

    private static final TuyaPushManager PUSH = new TuyaPushManager();

    public static TuyaPushManager getPushInstance() {
        return PUSH;
    }

    private static final TuyaMemberManager MEMBER = new TuyaMemberManager();

    public static TuyaMemberManager getMemberInstance() {
        return MEMBER;
    }

    private static final com.tuya.smart.android.message.TuyaMessageManager MESSAGE =
            new com.tuya.smart.android.message.TuyaMessageManager();

    public static com.tuya.smart.android.message.TuyaMessageManager getMessageInstance() {
        return MESSAGE;
    }

    // ---- homes, rooms, local data, sharing (FamilyCloud) ----

    private static TuyaHomeManager homeManager = new TuyaHomeManager();
    private static TuyaHomeDataManager dataManager = new TuyaHomeDataManager();
    private static final TuyaDeviceShareManager DEVICE_SHARE = new TuyaDeviceShareManager();

    public static TuyaHomeManager getHomeManagerInstance() {
        return homeManager;
    }

    public static com.tuya.smart.home.sdk.api.ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static TuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    public static TuyaHomeDataManager getDataInstance() {
        return dataManager;
    }

    public static TuyaDeviceShareManager getDeviceShareInstance() {
        return DEVICE_SHARE;
    }

    // ---- pairing: the activators (PairingCloud) and a device's own calls ----

    private static final TuyaActivator ACTIVATOR = new TuyaActivator();

    public static TuyaActivator getActivatorInstance() {
        return ACTIVATOR;
    }

    // ---- device control (the home tab's switches, the pairing's renaming) ----

    public static com.tuya.smart.sdk.api.ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }

    // ---- gateways and their sub-devices ----

    public static com.tuya.smart.sdk.api.ITuyaGateway newGatewayInstance(String gwId) {
        return new TuyaGateway(gwId);
    }

    // ---- speech: recognition, commands and the voice push channel (SpeechCloud) ----

    private static final TuyaSpeech SPEECH = new TuyaSpeech();

    public static TuyaSpeech getSpeechInstance() {
        return SPEECH;
    }

    public static com.tuya.smart.home.sdk.callback.ITuyaVoiceTransfer getVoiceTransferInstance() {
        return new TuyaVoiceTransfer();
    }

    // ---- scenes and automations (SceneCloud) ----

    private static TuyaSceneManager sceneManager = new TuyaSceneManager();

    public static TuyaSceneManager getSceneManagerInstance() {
        return sceneManager;
    }

    public static TuyaScene newSceneInstance(String sceneId) {
        return new TuyaScene(sceneId);
    }

    public static TuyaSigMeshManager getSigMeshInstance() {
        return new TuyaSigMeshManager();
    }

    // ---- panels: a device's firmware upgrade ----

    public static com.tuya.smart.sdk.api.ITuyaOta newOTAInstance(String devId) {
        return new TuyaOta(devId);
    }

    public static com.tuya.smart.sdk.api.ITuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    // ---- Bluetooth mesh ----

    public static com.tuya.smart.android.blemesh.TuyaBlueMeshClient getTuyaBlueMeshClient() {
        return com.tuya.smart.android.blemesh.TuyaBlueMeshClient.get();
    }

    public static com.tuya.smart.android.blemesh.TuyaBlueMeshConfig getTuyaBlueMeshConfig() {
        return com.tuya.smart.android.blemesh.TuyaBlueMeshConfig.get();
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new com.tuya.smart.android.blemesh.TuyaBlueMeshDevice(meshId);
    }

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new com.tuya.smart.android.blemesh.TuyaBlueMeshDevice(meshId);
    }

    public static com.tuya.smart.sdk.api.ITuyaZigbeeGroup newZigbeeGroupInstance(long groupId) {
        return new TuyaZigbeeGroup(groupId);
    }

    public static TuyaTimerManager getTimerManagerInstance() {
        return new TuyaTimerManager();
    }

    // ---- mesh2 area: local mesh groups ----

    public static com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup newBlueMeshLocalGroupInstance(String localGroupId,
                                                                                                   String meshId, String vendorId) {
        return new com.tuya.smart.android.blemesh.TuyaBlueMeshLocalGroup(localGroupId, meshId, vendorId);
    }

    // ---- Bluetooth mesh: cloud mesh groups ----

    public static com.tuya.smart.android.blemesh.TuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return new com.tuya.smart.android.blemesh.TuyaBlueMeshGroup(groupId);
    }

    public static com.tuya.smart.android.blemesh.TuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return new com.tuya.smart.android.blemesh.TuyaBlueMeshGroup(groupId);
    }
}
