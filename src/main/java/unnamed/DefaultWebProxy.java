/*
 * Minimal web plugin. It keeps only the context from init, ignores the web view and args, and
 * leaves every action to the base class's dispatch.
 */
package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

public class DefaultWebProxy extends WebPluginAdapter {
    @Override
    public void init(Context context, TuyaWebView mWebView, Object[] args) {
        this.context = context;
    }

    @Override
    public void dispatch(String action, JsCallback callback) {
        super.dispatch(action, callback);
    }
}
