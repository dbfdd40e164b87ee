/*
 * Registers the React Native native modules and view managers shared by the panels. React Native
 * calls the two factory methods when it sets up the package, and each call builds new instances.
 * PanelReactPackage starts from these lists and appends its own.
 */
package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.panel.reactnative.TuyaFrescoModule;
import com.tuya.smart.panel.reactnative.manager.TYRCTAPMEventManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTAPMTrackManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTDownloadImageManager;
import com.tuya.smart.panel.reactnative.manager.TYRCTPublicManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTCurveLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTEncryptImageManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTHueCircleViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTLaserMapManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTMultiLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTNumberPickerViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTPickerViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTPointMapViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSeekBarManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSimpleLineChartManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTSwitchViewManager;
import com.tuya.smart.panel.reactnative.viewmanager.TYRCTWheelViewManager;
import com.tuya.smart.panel.reactnative.viewshot.TYRCTViewShotModule;

import java.util.ArrayList;
import java.util.List;

public class BasePanelReactPackage implements ReactPackage {

    /**
     * Modules that need the application context receive it in their constructor. Subclasses copy
     * this list and append to it, so these modules are present in every package built on this one.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new TuyaFrescoModule(reactContext));
        modules.add(new TYRCTPublicManager(reactContext));
        modules.add(new TYRCTViewShotModule(reactContext));
        modules.add(new TYRCTDownloadImageManager(reactContext));
        modules.add(new TYRCTAPMEventManager(reactContext));
        modules.add(new TYRCTAPMTrackManager(reactContext));

        return modules;
    }

    /**
     * These view managers take no context. Each one exposes a native view type to the JavaScript
     * side, and subclasses append their own managers after them.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new TYRCTCurveLineChartManager());
        viewManagers.add(new TYRCTHueCircleViewManager());
        viewManagers.add(new TYRCTSwitchViewManager());
        viewManagers.add(new TYRCTNumberPickerViewManager());
        viewManagers.add(new TYRCTPickerViewManager());
        viewManagers.add(new TYRCTSeekBarManager());
        viewManagers.add(new TYRCTSimpleLineChartManager());
        viewManagers.add(new TYRCTMultiLineChartManager());
        viewManagers.add(new TYRCTWheelViewManager());
        viewManagers.add(new TYRCTPointMapViewManager());
        viewManagers.add(new TYRCTLaserMapManager());
        viewManagers.add(new TYRCTEncryptImageManager());

        return viewManagers;
    }
}
