/*
 * Builds the fixed set of script-facing components that BridgeContext.registerComponents places in
 * its JsComponentRegistry, each constructed with the same bridge context.
 */
package unnamed;

import com.tuya.smart.jsbridge.jscomponent.origin.AppInfoJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.ImageJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.NavigatorJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.PhoneJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.ToastJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.TokenJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.UserJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.AppJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ClipboardJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ImagePickerJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.KVJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.LifecycleJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.MediaPreviewJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.NavJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.NetJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.PageJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.PopupJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ShareJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.UIKitJSComponent;

import java.util.Arrays;
import java.util.List;

public class JsComponentFactory {
    /**
     * Returns a fixed-size list from Arrays.asList, so callers may iterate it but not add or
     * remove entries. Twenty new instances are created on every call. Order matters because the
     * registry keys components by name, and a later entry replaces an earlier one with the same
     * name.
     */
    public List<JsComponent> createJsComponents(BridgeContext context) {
        // Two classes share the simple name UserJSComponent, one in the origin package and one in
        // the plugin package. Only one can be imported, so the plugin one is written fully
        // qualified.
        return Arrays.asList(
                new AppInfoJSComponent(context),
                new ImageJSComponent(context),
                new NavigatorJSComponent(context),
                new PhoneJSComponent(context),
                new ToastJSComponent(context),
                new TokenJSComponent(context),
                new UserJSComponent(context),
                new AppJSComponent(context),
                new ClipboardJSComponent(context),
                new LifecycleJSComponent(context),
                new MediaPreviewJSComponent(context),
                new ImagePickerJSComponent(context),
                new NavJSComponent(context),
                new NetJSComponent(context),
                new PageJSComponent(context),
                new PopupJSComponent(context),
                new UIKitJSComponent(context),
                new com.tuya.smart.jsbridge.jscomponent.plugin.UserJSComponent(context),
                new KVJSComponent(context),
                new ShareJSComponent(context)
        );
    }
}
