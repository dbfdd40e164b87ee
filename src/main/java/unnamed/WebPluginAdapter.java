package unnamed;

import android.content.Context;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

/**
 * A plugin of the hybrid web view: set up with its page, then handed the page's actions by name.
 */
public class WebPluginAdapter {
    protected Context context;

    /**
     * Only the context is kept; subclasses that need the web view or the args must keep them
     * themselves.
     */
    public void init(Context context, TuyaWebView webView, Object[] args) {
        this.context = context;
    }

    /** An action no plugin method takes is dropped. */
    public void dispatch(String action, JsCallback callback) {
    }

    /** An action of the page with its parameters (JSON); true when the plugin handled it. */
    public boolean execute(String action, String params, JsCallback callback) {
        // false by default: no action is handled unless a subclass overrides this.
        return false;
    }

    /** The page is closed. */
    public void onDestroy() {
    }
}
