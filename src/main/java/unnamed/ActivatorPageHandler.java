/*
 * Web-view plugin that maps four JavaScript action names to device pairing modes. Each matched
 * action finishes the hosting activity, then posts its configuration type through
 * ConfigEventSender. init must run before execute, because every handler uses the activity that
 * init stores.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

public class ActivatorPageHandler extends WebPluginAdapter {

    private Activity activity;

    @Override
    public void init(Context context, TuyaWebView mWebView, Object[] args) {
        this.context = context;
        // The activity is taken from the second argument. An args array shorter than two entries,
        // or a non-Activity in that slot, throws here.
        activity = (Activity) args[1];
    }

    @Override
    public boolean execute(String action, String params, JsCallback callback) {
        if ("pushActivatorAPModeView".equals(action)) {
            openApMode();
            return true;
        } else if ("pushActivatorEZModeView".equals(action)) {
            openEzMode();
            return true;
        } else if ("pushBLEActivatorView".equals(action)) {
            openEzModeFromBle();
            return true;
        } else if ("pushActivatorQCModeView".equals(action)) {
            openQcMode();
            return true;
        }
        // Any other action name returns false and is left unhandled; nothing is finished or
        // posted.
        return false;
    }

    private void openEzModeFromBle() {
        activity.finish();
        ConfigEventSender.postConfigType(DeviceConfigType.EZ);
    }

    private void openApMode() {
        activity.finish();
        ConfigEventSender.postConfigType(DeviceConfigType.AP);
    }

    private void openEzMode() {
        activity.finish();
        ConfigEventSender.postConfigType(DeviceConfigType.EZ);
    }

    private void openQcMode() {
        activity.finish();
        ConfigEventSender.postConfigType(DeviceConfigType.QC);
    }

}
