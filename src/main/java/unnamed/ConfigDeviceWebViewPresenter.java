/*
 * Connects a pairing web page to native code. It creates a ConfigSessionManager with the
 * presenter's handler and registers ActivatorPageHandler as the "TYSmartConfig" bridge on the
 * view's WebView. onDestroy tears down the session manager and unregisters the bridge under the
 * same name.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.tuyaconfig.base.view.IConfigDeviceWebViewView;

public class ConfigDeviceWebViewPresenter extends BasePresenter {
    private final ConfigSessionManager webHelper;
    private final IConfigDeviceWebViewView view;
    private Context context;

    public ConfigDeviceWebViewPresenter(Context context, IConfigDeviceWebViewView view) {
        this.context = context;
        this.view = view;

        webHelper = new ConfigSessionManager(context, mHandler);

        registerBridge();
    }

    private void registerBridge() {
        // The view's WebView must already exist when the constructor runs this.
        JsBridgeRegistry.register("TYSmartConfig", ActivatorPageHandler.class, view.getWebView(), context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webHelper.onDestroy();
        JsBridgeRegistry.unregister("TYSmartConfig");
    }
}
