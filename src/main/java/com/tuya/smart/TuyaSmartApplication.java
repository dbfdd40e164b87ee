/*
 * Sets up the whole app once per process in onCreate. It first starts the service locator, the
 * home SDK, the encrypted database config with the app key, Fresco without native code, activity
 * tracking and statistics. Most of the method then registers things. Services go into
 * ServiceLocator under the name of their abstract class, event routers are added to it, and
 * UrlRouter maps route names to activity classes, with some activities reachable under several
 * names. Tab titles and state colours go to the TabConfig2 singleton, which AppShellActivity also
 * reads, and BuglyPipleLine runs last, after everything is registered.
 */
package com.tuya.smart;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.tuya.smart.appshell.AppShellActivity;
import com.tuya.smart.bugly.BuglyApp;
import com.tuya.smart.bugly.BuglyPipleLine;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.family.activity.MapLocationActivity;
import com.tuya.smart.family.activity.NoFamilyActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.FamilyDevicesActivity;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.service.FamilyBusinessServiceImpl;
import com.tuya.smart.family.service.FamilyServiceImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;
import com.tuya.smart.login.base.LoginEventServiceImpl;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLoginPlugin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLoginPlugin;
import com.tuya.smart.push.PushApp;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;
import com.tuya.smart.personal.base.gesturePassword.activity.GesturePasswordActivity;
import com.tuya.smart.personal.base.activity.AddFeedbackActivity;
import com.tuya.smart.personal.base.activity.FeedbackActivity;
import com.tuya.smart.sharedevice.ui.DevShareEditActivity;
import com.tuya.smart.sharedevice.ui.SharedReceivedActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityHolder;
import unnamed.EncryptedDbConfig;
import unnamed.FacebookLoginProvider;
import unnamed.ServiceLocator;
import unnamed.StatHelper2;
import unnamed.StatLifecycleRegistrar;
import unnamed.TabConfig2;
import unnamed.TwitterLoginPlugin;
import unnamed.UrlRouter;

/**
 * The app: holds the context, registers the services, modules and routes, starts the SDK, Fresco and statistics.
 */
public class TuyaSmartApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The locator is initialised with the application before any registerService or
        // registerEventRouter call in this method.
        ServiceLocator.init(this);
        TuyaHomeSdk.init(this);
        // The database config gets the app key read from the tuya_app_key string resource, after
        // the home SDK has been initialised.
        EncryptedDbConfig.init(this, getString(R.string.tuya_app_key));
        // Robolectric is the host: no native libraries, so Fresco runs without its native code
        SoLoader.setInTestMode();
        // Native code is also switched off in the pipeline config itself, matching the SoLoader
        // test mode set just before; experiment() opens the builder's experimental options, where
        // setNativeCodeDisabled lives.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).experiment().setNativeCodeDisabled(true).build());
        // As lifecycle callbacks on the application, ActivityHolder is told of every activity
        // created from now on, the first one included.
        registerActivityLifecycleCallbacks(new ActivityHolder());
        StatHelper2.init(this);
        StatLifecycleRegistrar.register(this);

        // Each service is stored under its abstract type's fully qualified name, so a lookup has
        // to use that same abstract class's getName() to reach the implementation.
        ServiceLocator.registerService(AbsLoginEventService.class.getName(), new LoginEventServiceImpl());
        ServiceLocator.registerService(ITuyaFacebookLoginPlugin.class.getName(), new FacebookLoginProvider());
        ServiceLocator.registerService(ITuyaTwitterLoginPlugin.class.getName(), new TwitterLoginPlugin());
        // Bugly and push join as event routers rather than as keyed services.
        ServiceLocator.registerEventRouter(new BuglyApp());
        ServiceLocator.registerEventRouter(new PushApp());
        // Some routes share an activity: "home" and, further down, "devList" both open
        // AppShellActivity; "browser" and "tuyaweb" both open WebViewActivity; "gesture_guide" and
        // "change_gesture" both open GesturePasswordActivity.
        UrlRouter.register("home", AppShellActivity.class);
        UrlRouter.register("browser", WebViewActivity.class);
        UrlRouter.register("tuyaweb", WebViewActivity.class);
        UrlRouter.register("personal_info", PersonalInfoActivity.class);
        UrlRouter.register("gesture_guide", GesturePasswordActivity.class);
        UrlRouter.register("change_gesture", GesturePasswordActivity.class);
        UrlRouter.register("login_qrlogin", QRCodeAuthActivity.class);
        UrlRouter.register("helpCenter", FeedbackActivity.class);
        UrlRouter.register("add_feedback", AddFeedbackActivity.class);
        ServiceLocator.registerService(AbsFamilyService.class.getName(), new FamilyServiceImpl());
        ServiceLocator.registerService(AbsFamilyBusinessService.class.getName(), new FamilyBusinessServiceImpl());
        UrlRouter.register("familyAction", NoFamilyActivity.class);
        ServiceLocator.registerService(com.tuya.smart.homepage.api.AbsHomepageService.class.getName(),
                new com.tuya.smart.homepage.service.HomepageServiceImpl());
        ServiceLocator.registerService(com.tuya.smart.commonbiz.api.AbsDeviceService.class.getName(),
                new com.tuya.smart.commonbiz.service.DeviceServiceImpl());
        UrlRouter.register("map_location_setting", MapLocationActivity.class);
        UrlRouter.register("room_manage", RoomManageActivity.class);
        UrlRouter.register("family_devices", FamilyDevicesActivity.class);
        // Device and group sharing use one edit page: "dev_share_edit" and "group_share_edit" both
        // open DevShareEditActivity.
        UrlRouter.register("dev_share_edit", DevShareEditActivity.class);
        UrlRouter.register("group_share_edit", DevShareEditActivity.class);
        UrlRouter.register("friend", SharedReceivedActivity.class);
        UrlRouter.register("device_ez_config", com.tuya.smart.tuyaconfig.base.activity.DeviceEzConfigActivity.class);
        // "device_qc_config" and "device_qrcode_config_new" open the same QR-code pairing
        // activity.
        UrlRouter.register("device_qc_config", com.tuya.smart.tuyaconfig.base.activity.DeviceQRCodeConfigActivity.class);
        UrlRouter.register("device_qrcode_config_new", com.tuya.smart.tuyaconfig.base.activity.DeviceQRCodeConfigActivity.class);
        UrlRouter.register("device_ec_config", com.tuya.smart.tuyaconfig.base.activity.DeviceECConfigActivity.class);
        UrlRouter.register("scan", com.tuya.smart.scan.activity.ScanActivity.class);
        UrlRouter.register("device_nb_iot_config", com.tuya.smart.tuyaconfig.base.activity.DeviceNBConfigActivity.class);
        UrlRouter.register("device_gw_config", com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWConfigActivity.class);
        UrlRouter.register("device_gw_sub_config", com.tuya.smart.tuyaconfig.base.activity.gateway.DeviceGWSubConfigActivity.class);
        UrlRouter.register("gprs_tip", com.tuya.smart.tuyaconfig.base.activity.GPRSTipActivity.class);
        UrlRouter.register("config_device", com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity.class);
        UrlRouter.register("speech", com.tuya.smart.speech.activity.SpeechActivity.class);
        ServiceLocator.registerService(com.tuya.smart.speech.AbsTuyaSpeechService.class.getName(),
                new com.tuya.smart.speech.service.TuyaSpeechService());
        ServiceLocator.registerService(com.tuya.smart.statapi.StatService.class.getName(),
                new com.tuya.smart.stat.StatServiceImpl());
        // Bluetooth and mesh
        ServiceLocator.registerService(com.tuya.smart.ble.api.SingleBleService.class.getName(), new com.tuya.smart.ble.SingleBleServiceImpl());
        ServiceLocator.registerService(com.tuya.smart.ble.api.BleConfigService.class.getName(), new com.tuya.smart.ble.BleConfigServiceImpl());
        ServiceLocator.registerService(com.tuya.smart.mesh.BlueMeshService.class.getName(), new com.tuya.smart.mesh.BlueMeshServiceImpl());
        // "single_ble_config" and "wifi_ble_normal_config" hand key_uuid, key_deviceId and
        // key_deviceName back to the page that started them. "wifi_ble_config" runs the same page
        // code as "wifi_ble_normal_config", because FreeBleWifiConfigActivity extends
        // BleWifiConfigActivity, but with its own presenter.
        UrlRouter.register("bleScan", com.tuya.smart.bleconfig.activity.BleScanActivity.class);
        UrlRouter.register("single_ble_config", com.tuya.smart.bleconfig.activity.BleSingleConfigActivity.class);
        UrlRouter.register("wifi_ble_normal_config", com.tuya.smart.bleconfig.activity.BleWifiConfigActivity.class);
        UrlRouter.register("wifi_ble_config", com.tuya.smart.bleconfig.activity.FreeBleWifiConfigActivity.class);
        UrlRouter.register("meshConfig", com.tuya.smart.bluemesh.activity.AddMeshDeviceActivity.class);
        UrlRouter.register("meshDialogConfig", com.tuya.smart.bluemesh.activity.MeshDialogConfigActivity.class);
        UrlRouter.register("meshGwDialogConfig", com.tuya.smart.bluemesh.activity.MeshGwDialogConfigActivity.class);
        UrlRouter.register("camera_panel", com.tuya.smart.camera.whitepanel.activity.CameraPanelActivity.class);
        UrlRouter.register("camera_panel_2", com.tuya.smart.camera.blackpanel.activity.CameraPlaybackActivtity.class);
        UrlRouter.register("doorbell_camera_panel", com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity.class);
        UrlRouter.register("camera_video_view", com.tuya.smart.ipc.localphotovideo.activity.LocalCameraVideoActivity.class);
        UrlRouter.register("toco_camera_panel", com.tuya.smart.ipc.camera.tocopanel.activity.TOCOCameraPanelActivity.class);
        UrlRouter.register("camera_ota", com.tuya.smart.ipc.camera.ota.activity.CameraFirmwareinfoActivity.class);
        UrlRouter.register("camera_face_recognition", com.tuya.smart.ipc.recognition.activity.FaceDetectActivity.class);
        // Unlike the lines around it, this registers a receiver with the application itself
        // instead of going through ServiceLocator or UrlRouter.
        com.tuya.smart.ipc.camera.doorbellpanel.DoorBellRingReceiver.register(this);

        // Tab titles are keyed by tab name ("home", "scene", "profile") to string resource ids.
        // The map goes to TabConfig2, the same singleton AppShellActivity asks for its config file
        // name.
        Map<String, Integer> titles = new HashMap<>();
        titles.put("home", R.string.appshell_tab_home);
        titles.put("scene", R.string.appshell_tab_scene);
        titles.put("profile", R.string.appshell_tab_profile);
        // This is done here because the application's onCreate runs before any activity is
        // created, so the shell finds the titles and colours already set.
        TabConfig2.getInstance().setTitleResIds(titles);
        TabConfig2.getInstance().setStateColors(0xFF999999, 0xFF5AA0F0);

        // panels: the device panels behind the Home tab's taps
        ServiceLocator.registerService(com.tuya.smart.panelcaller.api.AbsPanelCallerService.class.getName(),
                new com.tuya.smart.panelcaller.service.PanelCallerService());
        // KookongService supplies only the air conditioner manager; its getKookongSdkManager
        // returns null, so any caller of that method gets no module.
        ServiceLocator.registerService(com.tuya.smart.panelapi.AbsKookongService.class.getName(), new com.tuya.kookong.KookongService());
        // camset: the IPC debug switch
        ServiceLocator.registerService(com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService.class.getName(),
                new com.tuya.smart.camera.base.service.IPCDebugtoolServiceImpl());

        // the Home tab's quick control: a group without devices is managed on its device list
        UrlRouter.register("group", com.tuya.smart.panel.group.activity.GroupDeviceListActivity.class);
        // the gateway page's settings item, and a removed device's way back to the device list
        ServiceLocator.registerEventRouter(new com.tuya.smart.panel.PanelApp());
        UrlRouter.register("devList", AppShellActivity.class);

        // meshrest: the mesh housekeeping while a user is logged in
        ServiceLocator.registerEventRouter(new com.tuya.smart.bluemesh.BlueMeshApp());

        // This runs as the final step of onCreate, after every service, router and route above is
        // in place.
        new BuglyPipleLine().run();
    }
}
