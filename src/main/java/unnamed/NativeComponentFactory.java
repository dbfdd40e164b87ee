/*
 * Creates the seven native components that BridgeContext registers by id in its
 * NativeComponentRegistry, building new instances on every call.
 */
package unnamed;

import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.util.Arrays;
import java.util.List;

public class NativeComponentFactory {
    public List<INativeComponent> createNativeComponents() {
        NavigatorComponent navigatorComponent = new NavigatorComponent();
        WebViewComponent webViewComponent = new WebViewComponent();
        UrlComponent urlComponent = new UrlComponent();
        WhiteListComponent whiteListComponent = new WhiteListComponent();
        ErrorPageComponent errorPageComponent = new ErrorPageComponent();
        PageLoadingComponent pageLoadingComponent = new PageLoadingComponent();
        LifecycleStatusComponent statusComponent = new LifecycleStatusComponent();
        // Returns a fixed-size list. Order matters only if two components report the same id, in
        // which case the later one replaces the earlier one in the registry.
        return Arrays.asList(
                navigatorComponent,
                webViewComponent,
                urlComponent,
                whiteListComponent,
                errorPageComponent,
                pageLoadingComponent,
                statusComponent);
    }
}
