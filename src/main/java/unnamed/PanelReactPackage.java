/*
 * Extends the shared panel package with panel-level modules and view managers, some of which come
 * from optional services found at run time. Each optional service is looked up through
 * ServiceLocator and skipped when it is absent or returns null, so the lists only hold what is
 * actually available. Map view managers are picked by account type, with a fallback between the
 * two map services.
 */
package unnamed;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTLaserManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMqttManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTMusicManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTScenePanelManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTTransferManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTNewTopBarViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTTopBarViewManager;
import com.tuya.smart.panelapi.AbsKookongService;
import com.tuya.smart.panelapi.AbsRNAMapService;
import com.tuya.smart.panelapi.AbsRNGoogleMapService;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class PanelReactPackage extends BasePanelReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Copies the base list so the base package's modules are kept and these are appended after
        // them.
        List<NativeModule> modules = new ArrayList<>(super.createNativeModules(reactContext));
        // Each of the two managers from this service is added separately, and only when it is
        // non-null.
        AbsKookongService absKookongService = (AbsKookongService) ServiceLocator.findService(AbsKookongService.class.getName());
        if (null != absKookongService) {
            NativeModule baseAcManager = absKookongService.getBaseAcManager(reactContext);
            if (null != baseAcManager) {
                modules.add(baseAcManager);
            }

            NativeModule kookongSdkManager = absKookongService.getKookongSdkManager(reactContext);

            if (null != kookongSdkManager) {
                modules.add(kookongSdkManager);
            }
        }

        modules.add(new TYRCTPanelManager(reactContext));
        modules.add(new TYRCTMusicManager(reactContext));
        modules.add(new TYRCTTransferManager(reactContext));
        modules.add(new TYRCTLaserManager(reactContext));

        // The mesh module is created by the mesh manager and cast to NativeModule. It is skipped
        // when either the manager or the module is null.
        IBlueMeshMoreManager meshMoreManager = BlueMeshHelper.getMeshMoreManager();
        if (null != meshMoreManager) {
            NativeModule tyrctBlueMeshManager = (NativeModule) meshMoreManager.createMeshRnModule(reactContext);
            if (null != tyrctBlueMeshManager) {
                modules.add(tyrctBlueMeshManager);
            }
        }

        modules.add(new TYRCTScenePanelManager(reactContext));
        modules.add(new TYRCTMqttManager(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Copies the base list of view managers before appending the top bar and map managers.
        List<ViewManager> viewManagers = new ArrayList<>(super.createViewManagers(reactContext));
        viewManagers.add(new TYRCTTopBarViewManager(reactContext));
        viewManagers.add(new TYRCTNewTopBarViewManager());
        // 根据应用类型而定, 若是海外账号版本, 应优先集成使用 AbsRNGoogleMapService 相关内容
        if (TuyaSdk.isForeginAccount()) {
            // For foreign accounts only AbsRNGoogleMapService is tried, and no map managers are
            // added if it is missing.
            AbsRNGoogleMapService absRNGoogleMapService = (AbsRNGoogleMapService) ServiceLocator.findService(AbsRNGoogleMapService.class.getName());
            if (null != absRNGoogleMapService) {
                viewManagers.addAll(absRNGoogleMapService.getGoogleMapManagers(reactContext));
            }
        } else {
            // Other accounts prefer AbsRNAMapService. They fall back to AbsRNGoogleMapService only
            // when that service is missing, not when it returns an empty list.
            AbsRNAMapService absRNAMapService = (AbsRNAMapService) ServiceLocator.findService(AbsRNAMapService.class.getName());
            if (null != absRNAMapService) {
                viewManagers.addAll(absRNAMapService.getAMapManagers(reactContext));
            } else {
                AbsRNGoogleMapService absRNGoogleMapService = (AbsRNGoogleMapService) ServiceLocator.findService(AbsRNGoogleMapService.class.getName());
                if (null != absRNGoogleMapService) {
                    viewManagers.addAll(absRNGoogleMapService.getGoogleMapManagers(reactContext));
                }
            }
        }

        return viewManagers;
    }
}
